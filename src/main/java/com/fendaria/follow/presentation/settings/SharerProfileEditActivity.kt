/*
 * Lets the user edit a sharer's name and profile picture. onCreate parses the sharer_id extra,
 * builds a presenter that reports back through SharerViewCallbacks, starts the view model load and
 * observes its save result, loading state and description. Getting an image is a chain that shares
 * request code 1: checkPermissionAndPickImage asks for storage permission or calls
 * openImagePicker, onRequestPermissionsResult calls openImagePicker once permission is granted,
 * and onActivityResult handles the chooser's answer. A picked image is shown at once and written
 * as a PNG temp file under the app's files directory. A removal clears the path. Either change
 * makes the save button clickable.
 */
package com.fendaria.follow.presentation.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.follow.sharing.SharerDescription
import app.sharer.AnalyticsLogger
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.BuildConfig
import com.fendaria.follow.presentation.ErrorDialogHelper
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.utils.ErrorDialogHelper as AlertDialogHelper
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.UriBitmapLoader
import com.fendaria.follow.region3.mgdl.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import javax.inject.Inject

class SharerProfileEditActivity : BaseActivity() {

	/**
	 * Assigned in onCreate, so it must not be touched before that.
	 */
	lateinit var sharerProfilePresenter: SharerProfilePresenter
	var sharerName: String? = null
	/**
	 * Holds "" after a removal, or the Images directory path (not the file path) after a pick.
	 */
	var sharerImagePath: String? = null

	@Inject
	lateinit var viewModelFactory: ViewModelFactory

	@Inject
	lateinit var analyticsProvider: AnalyticsLogger

	/**
	 * Lazy because viewModelFactory is injected; the first access in onCreate needs injection to
	 * be done.
	 */
	val viewModel : SharerSettingsViewModel by lazy {
		ViewModelProviders.of(this, viewModelFactory)[SharerSettingsViewModel::class.java]
	}

	/**
	 * Both colors stay 0 until onCreate reads them from resources.
	 */
	var enabledTextColor: Int = 0
	var disabledTextColor: Int = 0
	private var progressColor: Int = 0
	internal var imageLoaded: Boolean = false
	/**
	 * Set true after a successful pick and false after a removal. It picks the analytics event
	 * name and decides whether the chooser offers removal.
	 */
	internal var hasSharerImage: Boolean = false

	/**
	 * Picked once, on first use, from the saved day/night mode; changing the mode takes effect
	 * only in a new instance.
	 */
	val defaultAvatarRes by lazy {
		// Any saved mode other than Day, including an unset one, gives the dark avatar.
		if (PresentationHelpers.getSavedDayNightMode(this) == DisplayMode.Day.ordinal) {
			R.drawable.ic_avatar_light
		} else {
			R.drawable.ic_avatar_dark
		}
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.sharer_profile_edit_activity)

		val toolbar: Toolbar = findViewById(R.id.toolbar)
		setSupportActionBar(toolbar)
		PresentationHelpers.configureActionBar(supportActionBar, R.string.action_sharer_profile_edit)

		// A null intent finishes the activity. Otherwise the sharer_id extra must be a UUID or a
		// string in UUID form, because UUID.fromString parses its toString.
		val savedIntent = intent
		val sharerIdString: UUID?
		if(savedIntent == null){
			finish()
			sharerIdString = null
		}else{
			sharerIdString = UUID.fromString(intent.extras?.get("sharer_id").toString())
		}

		val viewCallbacks = SharerViewCallbacks()
		sharerProfilePresenter = SharerProfilePresenter(viewCallbacks)

		enabledTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
		disabledTextColor = ContextCompat.getColor(this, R.color.buttonTextDisabled)
		progressColor = ContextCompat.getColor(this, R.color.settingProgressBar)

		//Set up the view model, Save and Load handlers
		viewModel.loadSharerDescription(sharerIdString!!)
		// Observers are bound to this activity's lifecycle, so they only get updates while it is
		// active.
		viewModel.saveResult.observe(this, SharerSnapshotObserver<RequestStatus>(this))
		viewModel.loadingState.observe(this, SharerUpdateObserver<FetchState>(this))
		viewModel.sharerDescription.observe(this, SharerProfileObserver<SharerDescription>(this) )

		//initialize and disable the save button
		val saveButton = findViewById<TextView>(R.id.saveButton)
		// The save button starts unclickable; updateSaveButton enables it after the image changes.
		saveButton.isClickable = false

		// The character class matches ; : " ` / < > and a backslash.
		val illegalCharacterFilter = Regex("[;:\"`/<>\\\\]")
		val char15Filter = InputFilter.LengthFilter(15)
		val sharerName = findViewById<AppCompatEditText>(R.id.sharerProfileName)
		val spaceFilter = NameInputFilter(illegalCharacterFilter)
		// Filters run in array order: the 15-character cap first, then NameInputFilter with the
		// regex.
		sharerName.filters = arrayOf(char15Filter, spaceFilter)

		// The presenter starts in the loading state while the view model fetches the description.
		sharerProfilePresenter.setLoading(true)
	}

	override fun getPageName(): String = "Edit Sharer Notification Setting Screen"

	fun findCachedView(id: Int): View? = findViewById(id)

	override fun onRequestPermissionsResult(
		requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		// An empty grantResults means the request was cancelled; it falls to the error dialog like
		// a denial.
		if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openImagePicker()
		} else {
			ErrorDialogHelper.showErrorDialog(this, enabledTextColor, getString(R.string.image_permissions_msg))
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		// Request code 1 matches startActivityForResult in openImagePicker.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			val removeImage = intent?.hasExtra("remove_image")!!

			if(removeImage){
				sharerImagePath = ""
				// Clears the path both locally and on the presenter's shared description, so a
				// later save sees no image.
				SharerProfilePresenter.sharerDescription.sharer.imagePath = ""
				hasSharerImage = false
				updateSaveButton()
			}else{
				// should only ever be a single image selected
				val uri = intent?.data
				if (uri != null) {
					// The event name depends on whether an image was already present before this
					// pick.
					if(hasSharerImage){
						analyticsProvider.logEvent("profile_picture_updated")

					} else{
						analyticsProvider.logEvent("profile_picture_added")

					}
					// Decodes the full-size image, not a sampled one.
					val bitmap = MediaStore.Images.Media.getBitmap(applicationContext.contentResolver, uri)
					val imageView = findViewById<ImageView>(R.id.sharerProfileImage)
					imageView.scaleType = ImageView.ScaleType.CENTER_CROP
					findViewById<ImageView>(R.id.sharerProfileImage).setImageBitmap(bitmap)

					// 32 is only the starting capacity; the stream grows to fit the PNG.
					val stream = ByteArrayOutputStream(32)
					// PNG is lossless, so the quality value of 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
					val byteArray = stream.toByteArray()


					sharerImagePath = applicationContext.filesDir.absolutePath + File.separator + "Images"
					val file = File(sharerImagePath!!)
					// mkdir creates only the last level; filesDir itself already exists.
					if(!file.exists()){
						file.mkdir()
					}
					// For a sharer id X the file is <filesDir>/Images/X_tmp.png, so each sharer
					// has one temp file that every pick replaces.
					val filePath = sharerImagePath + File.separator + SharerProfilePresenter.sharerDescription.sharer.id.toString() +"_tmp.png"
					val tmpFile = File(filePath)
					// Any earlier temp file is removed so the new bytes replace it.
					if(tmpFile.exists()){
						tmpFile.delete()
					}

					tmpFile.createNewFile()
					tmpFile.writeBytes(byteArray)
					hasSharerImage = true

					updateSaveButton()
				}
			}
		}else if (resultCode == Activity.RESULT_CANCELED) {
			//do nothing
		}else{
			//generic error message
			ErrorDialogHelper.showErrorDialog(applicationContext, enabledTextColor, getString(R.string.image_upload_error_msg))
		}
	}

	private fun updateSaveButton(){
		val textView = findViewById<TextView>(R.id.saveButton)
		textView.setTextColor(enabledTextColor)
		textView.isClickable = true
	}

	/**
	 * Request code 1 sends the answer to onRequestPermissionsResult, which opens the picker if the
	 * permission was granted.
	 */
	fun checkPermissionAndPickImage() {
		val permission = ContextCompat.checkSelfPermission(applicationContext,
			Manifest.permission.READ_EXTERNAL_STORAGE)
		if (permission != PackageManager.PERMISSION_GRANTED) {
			this.requestPermissions(
				arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
				1)
		} else {
			openImagePicker()
		}
	}

	/**
	 * The view's window token is used to close the soft keyboard for that window.
	 */
	fun hideKeyboard(view : View){
		val imm: InputMethodManager = applicationContext.getSystemService(
			Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(view.windowToken, 0)
	}

	/**
	 * Builds an ACTION_PICK intent for any image type and launches it in a chooser with request
	 * code 1.
	 */
	private fun openImagePicker(){
		val intent = Intent()
		intent.type = "image/*"
		intent.action = Intent.ACTION_PICK
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
		intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)

		// Checks that some app can take the pick intent before launching it; if none can, an error
		// dialog is shown.
		val possibleActivities = applicationContext!!.packageManager.queryIntentActivities(
			intent,
			PackageManager.MATCH_DEFAULT_ONLY)

		if(possibleActivities.isNotEmpty()){
			val chooserIntent = Intent.createChooser(
				intent,
				getString(R.string.image_selection_text)
			)

			// The removal entry is added only when an image exists and the build flag allows it.
			if(hasSharerImage && BuildConfig.FEATURE_FLAG_REMOVE_SHARER_PHOTO){
				val removeIntent = Intent(this, RemoveSharerImageActivity::class.java)
				chooserIntent.putExtra(
					Intent.EXTRA_INITIAL_INTENTS, arrayListOf(removeIntent).toTypedArray())
			}
			startActivityForResult(chooserIntent, 1)
		}else{
			ErrorDialogHelper.showErrorDialog(applicationContext, enabledTextColor, getString(R.string.image_picker_error_msg))
		}
	}

	/**
	 * Receives presenter callbacks and applies them to this activity's views.
	 */
	inner class SharerViewCallbacks : SharerProfilePresenter.SharerProfileView {
		val activity: SharerProfileEditActivity
			get() = this@SharerProfileEditActivity

		val context: Context
			get() = this@SharerProfileEditActivity

		/**
		 * An empty image path shows the theme's default avatar. Otherwise a bitmap sampled to the
		 * image view's size is decoded on the disk executor and handed back to the UI thread
		 * through SharerProfileImageAction.
		 */
		override fun onSharerLoaded(sharerName: String, sharerImage: String) {
			val activity: BaseActivity = this@SharerProfileEditActivity

			// update the sharer image
			if (TextUtils.isEmpty(sharerImage)) {
				findViewById<ImageView>(R.id.sharerProfileImage).setImageDrawable(ContextCompat.getDrawable(activity,defaultAvatarRes))
			} else {
				val targetWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getDimension(R.dimen.sharer_profile_edit_sharer_image_width), resources.displayMetrics).toInt()
				val targetHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resources.getDimension(R.dimen.sharer_profile_edit_sharer_image_height), resources.displayMetrics).toInt()
				appExecutors.runOnDiskIo{

					val bmp = UriBitmapLoader.loadSampledBitmap(activity, sharerImage, targetWidth, targetHeight)
					appExecutors.runOnUi(SharerProfileImageAction(this, bmp))
				}
			}

			findViewById<AppCompatEditText>(R.id.sharerProfileName).setText(sharerName)
			// After a load nothing has changed yet, so the save button is drawn in the disabled
			// color.
			findViewById<TextView>(R.id.saveButton).setTextColor(disabledTextColor)

		}

		override fun showProgressDialog() {
			AlertDialogHelper.showNoInternetDialog(this@SharerProfileEditActivity, enabledTextColor)
		}

		override fun hideProgressDialog() {
			AlertDialogHelper.showServerErrorDialog(this@SharerProfileEditActivity, enabledTextColor)
		}

		override fun showProgressBar() {
			findViewById<ProgressBar>(R.id.settingsProgressBar2).visibility = View.VISIBLE
			// SRC_IN keeps the spinner's shape but paints it in progressColor.
			findViewById<ProgressBar>(R.id.settingsProgressBar2).indeterminateDrawable.colorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
		}

		override fun disableSaveButton() {
			findViewById<TextView>(R.id.saveButton).setTextColor(enabledTextColor)
			findViewById<TextView>(R.id.saveButton).isClickable = false
		}
	}
}
