package com.fendaria.follow.presentation.settings;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.CoroutineUtilsKt;

import com.fendaria.follow.region3.mgdl.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class SharerProfileEditClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SharerProfileEditClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        // Action 0 is the save button. The name, image and persistence steps below run in this
        // order, so the saved description already includes any name or image update.
        if (i == 0) {
            // The name reaches the presenter only when getSharerName() is non-null; otherwise
            // the current name is kept.
            if (((SharerProfileEditActivity) this.target).getSharerName() != null) {
                ((SharerProfileEditActivity) this.target).getSharerProfilePresenter().updateName(String.valueOf(((SharerProfileEditActivity) this.target).getSharerName()));
                SharerProfileEditActivity sharerProfileEditActivity = (SharerProfileEditActivity) this.target;
                View currentFocus = sharerProfileEditActivity.getCurrentFocus();
                // With no focused view the keyboard is hidden through the clicked view's root
                // instead.
                if (currentFocus != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentFocus, "currentFocus!!");
                    View rootView = currentFocus.getRootView();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rootView, "currentFocus!!.rootView");
                    sharerProfileEditActivity.hideKeyboard(rootView);
                } else {
                    sharerProfileEditActivity.hideKeyboard(view.getRootView());
                }
            }
            if (((SharerProfileEditActivity) this.target).getSharerImagePath() != null) {
                // The file names come from the sharer id. With directory "/d" and id u, this is
                // "/d/u_tmp.png" and the target below is "/d/u.png".
                File tempFile = new File(((SharerProfileEditActivity) this.target).getSharerImagePath() + File.separator + SharerProfilePresenter.Companion.getSharerDescription().getSharer().getId().toString() + "_tmp.png");
                // If there is no temporary file, nothing is copied and the presenter's image is
                // left unchanged.
                if (tempFile.exists()) {
                    File outFile = new File(((SharerProfileEditActivity) this.target).getSharerImagePath() + File.separator + SharerProfilePresenter.Companion.getSharerDescription().getSharer().getId().toString() + ".png");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tempFile, "$this$copyTo");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outFile, "target");
                    // Inlined copy logic. Existence is checked again, and a missing source raises
                    // NoSuchFileException.
                    if (!tempFile.exists()) {
                        throw sneakyThrow(new kotlin.io.NoSuchFileException(tempFile, null, "The source file doesn't exist."));
                    } else if (!outFile.exists() || outFile.delete()) {
                        if (!tempFile.isDirectory()) {
                            // Parent directories are created so that opening the output stream
                            // does not fail on a missing folder.
                            File parentFile = outFile.getParentFile();
                            if (parentFile != null) {
                                parentFile.mkdirs();
                            }
                            try {
                                InputStream inStream = new FileInputStream(tempFile);
                                try {
                                    OutputStream output = new FileOutputStream(outFile);
                                    try {
                                        // The copy moves 8192 bytes at a time and stops when read
                                        // returns a negative value at end of file.
                                        byte[] buffer = new byte[8192];
                                        while (true) {
                                            int read = inStream.read(buffer);
                                            if (read < 0) {
                                                break;
                                            }
                                            output.write(buffer, 0, read);
                                        }
                                    } catch (Throwable copyError) {
                                        // The pending error is passed to closeFinally so the
                                        // stream is still closed when the copy fails. The error is
                                        // then rethrown.
                                        CoroutineUtilsKt.closeFinally(output, copyError);
                                        throw copyError;
                                    }
                                    // On success closeFinally gets null as the cause.
                                    CoroutineUtilsKt.closeFinally(output, null);
                                } catch (Throwable outputError) {
                                    CoroutineUtilsKt.closeFinally(inStream, outputError);
                                    throw outputError;
                                }
                                CoroutineUtilsKt.closeFinally(inStream, null);
                            } catch (Throwable th) {
                                // Any failure from opening, copying or closing is rethrown
                                // unchecked, so it escapes onClick.
                                throw sneakyThrow(th);
                            }
                        } else if (!outFile.mkdirs()) {
                            throw sneakyThrow(new kotlin.io.FileSystemException(tempFile, outFile, "Failed to create target directory."));
                        }
                        SharerProfilePresenter sharerProfilePresenter = ((SharerProfileEditActivity) this.target).getSharerProfilePresenter();
                        String uri = Uri.parse("file://" + ((SharerProfileEditActivity) this.target).getSharerImagePath() + File.separator + SharerProfilePresenter.Companion.getSharerDescription().getSharer().getId().toString() + ".png").toString();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(\"file://\" + ap\u2026ng() + \".png\").toString()");
                        sharerProfilePresenter.updateProfileImage(uri);
                        // The temporary file is deleted only after the presenter has the new URI.
                        // The result of delete is ignored.
                        tempFile.delete();
                    } else {
                        throw sneakyThrow(new kotlin.io.FileAlreadyExistsException(tempFile, outFile, "Tried to overwrite the destination, but failed to delete it."));
                    }
                }
            } else {
                ((ImageView) ((SharerProfileEditActivity) this.target).findCachedView(R.id.sharerProfileImage)).setImageDrawable(ContextCompat.getDrawable((SharerProfileEditActivity) this.target, ((SharerProfileEditActivity) this.target).getDefaultAvatarRes()));
            }
            // Saving runs whether or not an image was copied, and persists whatever
            // getSharerDescription() holds at this point.
            SharerProfileEditActivity sharerProfileEditActivity2 = (SharerProfileEditActivity) this.target;
            sharerProfileEditActivity2.getViewModel().saveImageAndName(SharerProfilePresenter.Companion.getSharerDescription());
            ((TextView) ((SharerProfileEditActivity) this.target).findCachedView(R.id.saveButton)).setTextColor(sharerProfileEditActivity2.getDisabledTextColor());
            TextView textView = (TextView) ((SharerProfileEditActivity) this.target).findCachedView(R.id.saveButton);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "saveButton");
            // The button's text is greyed and it ignores clicks. It is made unclickable here, not
            // disabled.
            textView.setClickable(false);
        } else if (i == 1) {
            ((SharerProfileEditActivity) this.target).checkPermissionAndPickImage();
        } else {
            // Any other action code throws a NullPointerException.
            throw null;
        }
    }

    // Rethrows checked exceptions from the file copy without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write "throw sneakyThrow(...)" so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
