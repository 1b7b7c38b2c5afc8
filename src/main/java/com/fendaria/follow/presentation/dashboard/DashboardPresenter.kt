/*
 * Drives the dashboard screen from state pushed in by its callers: list, empty and progress
 * visibility, an error banner, refresh feedback and delete feedback. Although it holds the
 * DashboardView interface, every method casts it to DashboardFragment.DashboardViewImpl and
 * reaches through its fragment into the layout by id, so calls need the fragment's view attached,
 * since requireView throws otherwise. updateDashboard records whether a banner is showing under
 * the "BannerToggle" key and logs each change through BaseActivity. Refresh and removal requests
 * are only forwarded to the two constructor lambdas, while results arrive through renderStatus,
 * updateRefreshing, handleRefreshEvent and handleDeleteEvent.
 */
package com.fendaria.follow.presentation.dashboard

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.follow.sharing.KeyValue
import app.follow.sharing.Sharer
import com.fendaria.follow.database.realm.RealmKeyValueStore
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.region3.mgdl.R
import com.google.android.material.snackbar.Snackbar
import java.util.Date

class DashboardPresenter(
    private val view: DashboardView,
    private val refreshSharersMethod: () -> Unit,
    private val removeSharerMethod: (Sharer) -> Unit
) {
  /**
   * Starts in the loading state, with the spinner only, so nothing else shows until
   * updateDashboard receives entries.
   */
  init {
    (view as DashboardFragment.DashboardViewImpl).let {
      it.setProgressVisible(true)
      it.setEmptyListVisible(false)
      it.setListVisible(false)
    }
  }

  fun updateDashboard(currentTime: Date, summaries: List<DashboardEntry>?) {
    (view as DashboardFragment.DashboardViewImpl).fragment.apply {
      // Inside apply, this local view is the fragment's root view and shadows the presenter's
      // field, while getString, activity and keyValueRepository resolve against the fragment.
      val view = requireView()
      val context = requireContext()
      val cm: ConnectivityManager =
          context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
      // No active network and a network that is not connected both count as offline.
      val isConnected: Boolean = activeNetwork?.isConnected == true
      val keyValueStore = keyValueRepository

      // Only one banner shows, chosen by priority: offline first, then notifications disabled,
      // then no token update timestamp; each shown banner sets BannerToggle to "true" and logs
      // with true, whatever the flag held before.
      if (!isConnected) {
        (keyValueStore as RealmKeyValueStore).update(KeyValue("BannerToggle", "true"))
        (activity as BaseActivity).logBannerEvent(true, "No Internet", "You Have No Internet")
        val errorBanner = view.findViewById<View>(R.id.errorBanner)
        errorBanner.visibility = View.VISIBLE
        val errorText = errorBanner.findViewById<TextView>(R.id.errorText)
        errorText.text = getString(R.string.error_banner_no_internet)
      } else if (!NotificationManagerCompat.from(this.requireContext()).areNotificationsEnabled()) {
        (keyValueStore as RealmKeyValueStore).update(KeyValue("BannerToggle", "true"))
        (activity as BaseActivity).logBannerEvent(true, "Notifications Off", "Notifications Are Turned Off")
        val errorBanner = view.findViewById<View>(R.id.errorBanner)
        errorBanner.visibility = View.VISIBLE
        val errorText = errorBanner.findViewById<TextView>(R.id.errorText)
        errorText.text = getString(R.string.notifications_off_text)
      } else {
        // A missing record and a record with a null value both count as account sync still in
        // progress.
        if ((keyValueStore as RealmKeyValueStore).get("LastTokenUpdateTimestamp") == null ||
          (keyValueStore as RealmKeyValueStore).get("LastTokenUpdateTimestamp")?.value == null) {
          (keyValueStore as RealmKeyValueStore).update(KeyValue("BannerToggle", "true"))
          (activity as BaseActivity)
              .logBannerEvent(
                true,
                "Account Sync",
                "Account Sync in Progress, you may not receive notifications",

              )
          val errorBanner = view.findViewById<View>(R.id.errorBanner)
          errorBanner.visibility = View.VISIBLE
          val errorText = errorBanner.findViewById<TextView>(R.id.errorText)
          errorText.text = getString(R.string.notification_error_msg)
        } else {
          // The hide is logged only on a change from shown to hidden: with BannerToggle "true" the
          // flag becomes "false" and the event is logged once, and the next call reads "false" and
          // logs nothing.
          if ((keyValueStore as RealmKeyValueStore).get("BannerToggle")?.value?.toBoolean() == true) {
            (keyValueStore as RealmKeyValueStore).update(KeyValue("BannerToggle", "false"))
            (activity as BaseActivity).logBannerEvent(false)
          }
          val errorBanner = view.findViewById<View>(R.id.errorBanner)
          // The banner is hidden whenever none of the three conditions holds, even if the flag was
          // already false.
          errorBanner.visibility = View.GONE
        }
      }
    }

    // Null summaries mean still loading and keep the spinner, an empty list shows the empty view,
    // and a non-empty one shows the list; showSharers runs in every case and gets an empty list
    // for null.
    summaries?.let {
      if (it.isNotEmpty()) {
        (view as DashboardFragment.DashboardViewImpl).let {
          it.setProgressVisible(false)
          it.setEmptyListVisible(false)
          it.setListVisible(true)
        }
      } else {
        (view as DashboardFragment.DashboardViewImpl).let {
          it.setProgressVisible(false)
          it.setEmptyListVisible(true)
          it.setListVisible(false)
        }
      }
      (view as DashboardFragment.DashboardViewImpl).showSharers(currentTime, it)
    } ?: run {
      (view as DashboardFragment.DashboardViewImpl).let {
        it.setProgressVisible(true)
        it.setEmptyListVisible(false)
        it.setListVisible(false)
      }
      (view as DashboardFragment.DashboardViewImpl).showSharers(currentTime, emptyList())
    }
  }

  fun renderStatus(status: FetchState) {
    when (status) {
      FetchState.Idle -> {
        val fragment = (view as DashboardFragment.DashboardViewImpl).fragment
        // The local view shadows the presenter's field from here on; the cast above still used the
        // field.
        val view = fragment.requireView()
        val refreshEntries = view.findViewById<RecyclerView>(R.id.dashboardList)
        if (refreshEntries.adapter != null) refreshEntries.adapter?.notifyDataSetChanged()
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
      }
      FetchState.Pending -> {
        val fragment = (view as DashboardFragment.DashboardViewImpl).fragment
        val view = fragment.requireView()
        val refreshProgressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        // While the full progress bar is visible, such as on first load, the swipe spinner and
        // status text are left alone so only one indicator shows.
        if (refreshProgressBar.visibility != View.VISIBLE) {
          view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
          val emptyDashboardList = view.findViewById<ConstraintLayout>(R.id.emptyDashboardList)
          // With the empty view showing, the example sharer time string is used instead of the
          // updating text.
          if (emptyDashboardList.visibility == View.VISIBLE) {
            view.findViewById<TextView>(R.id.timeAgoText).text = fragment.getString(R.string.example_sharer_time_ago)
          } else {
            view.findViewById<TextView>(R.id.timeAgoText).text = fragment.getString(R.string.updatingText)
          }
          view.findViewById<TextView>(R.id.timeAgoText)
            .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.dialogPositive))
        }
      }
      else -> {
        // no-op
      }
    }
  }

  /**
   * Only Success, ServerError and NoInternet have an effect; any other status does nothing.
   */
  fun handleRefreshEvent(event: RequestStatus) = when (event) {
    RequestStatus.Success -> {
      // Scroll to top after a refresh
      val refreshEntries = (view as DashboardFragment.DashboardViewImpl).fragment.requireView()
          .findViewById<RecyclerView>(R.id.dashboardList)
      refreshEntries.scrollToPosition(0)
    }
    RequestStatus.ServerError -> {
      (view as DashboardFragment.DashboardViewImpl).showServerErrorDialog()
    }
    RequestStatus.NoInternet -> {
      (view as DashboardFragment.DashboardViewImpl).showNoInternetDialog()
    }
    else -> {
    }
  }

  /**
   * The refresh work itself belongs to the lambda passed to the constructor.
   */
  fun onRefreshSharers() = refreshSharersMethod()

  fun onRemoveSharer(sharer: Sharer) = removeSharerMethod(sharer)

  /**
   * Toggles only the progress indicator through the view, unlike renderStatus, which edits layout
   * views directly.
   */
  fun updateRefreshing(status: FetchState) = when (status) {
    FetchState.Idle -> (view as DashboardFragment.DashboardViewImpl).setProgressVisible(false)
    FetchState.Pending -> (view as DashboardFragment.DashboardViewImpl).setProgressVisible(true)
    else -> {} // Nothing for other events
  }

  fun handleDeleteEvent(event: RequestStatus) {
    when (event) {
      RequestStatus.Success -> {
        // The snackbar is attached to the swipe refresh layout of the fragment's view.
        Snackbar.make(
          (view as DashboardFragment.DashboardViewImpl).fragment.requireView()
              .findViewById<SwipeRefreshLayout>(R.id.swipeRefresh),
          R.string.snackbar_delete_sharer_success,
          Snackbar.LENGTH_LONG
        )
          .show()
      }
      RequestStatus.ServerError -> {
        (view as DashboardFragment.DashboardViewImpl).showServerErrorDialog()
      }
      RequestStatus.NoInternet -> {
        (view as DashboardFragment.DashboardViewImpl).showNoInternetDialog()
      }
      else -> {
      }
    }
  }

  /**
   * The presenter still requires DashboardFragment.DashboardViewImpl, which implements this.
   */
  interface DashboardView {
    fun setListVisible(visible: Boolean)
    fun setEmptyListVisible(visible: Boolean)
    fun setProgressVisible(visible: Boolean)
    /**
     * Receives the time to display along with the entries; updateDashboard passes an empty list
     * instead of null.
     */
    fun showSharers(currentTime: Date, sharerSummaryList: List<DashboardEntry>)
    fun showNoInternetDialog()
    fun showServerErrorDialog()
  }
}
