package co.dormelix.shared.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import co.dormelix.shared.R;
import co.dormelix.shared.common.AppSharedConsts;
import co.dormelix.shared.util.LogUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.File;

/**
 * A fragment which provides means to select a user or a car picture from
 * gallery or camera. A manager is used for this purpose.
 * 
 */
public class BaseAddPictureFragment extends BaseProgressBarFragment implements
		ImageChooserListener {

	/**
	 * Used as indices into the two-element imageView and filePath arrays and to pick the
	 * preferences key, so they must stay 0 and 1.
	 */
	public static final int USER = 0;
	public static final int CAR = 1;

	public static final String TAG = "BaseAddPictureFragment";

	private int chooserType;
	private ImageChooserManager imageChooserManager;
	private ImageView[] imageView = new ImageView[2];
	/**
	 * Set on click and read again when the chooser result arrives. It must not change while a
	 * choice is pending.
	 */
	private int selected = 0;
	private String[] filePath = new String[2];
	private boolean isImageChanged = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Index 0 is the user picture and index 1 the car picture, matching USER and CAR.
		imageView[USER] = (ImageView) view.findViewById(R.id.img_view_picture_one);
		imageView[CAR] = (ImageView) view.findViewById(R.id.img_view_picture_two);

		// imageView must be filled first, because setPicture writes into it.
		setPicture(USER);
		setPicture(CAR);

		imageView[USER].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected = USER;
				onAddPictureClick(v);
			}
		});
		imageView[CAR].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected = CAR;
				onAddPictureClick(v);
			}
		});

	}

	/**
	 * Triggered when the user clicks one of the picture views.
	 * 
	 * @param v
	 *            the current view.
	 */
	public void onAddPictureClick(View v) {
		// While processing, no dialog is shown and a toast asks the user to wait.
		if (!isProcessing()) {
			new MaterialDialog.Builder(getActivity()).title("Add picture")
                    .content("Select or Take picture").positiveText("Take a picture")
                    .negativeText("Select a picture")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // chooser type: capture picture with the camera
                            chooseImage(294);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // chooser type: pick picture from the gallery
                            chooseImage(291);
                        }
                    }).show();
		} else {
			Toast.makeText(
					getActivity().getApplicationContext(),
					getResources().getString(
							R.string.please_wait_until_processed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		// Only results for the two chooser types started in chooseImage are handled. Cancellation
		// or any other request just hides the progress bar.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 291 || requestCode == 294)) {
			// A result can arrive with no manager. It is rebuilt from chooserType and
			// filePath[selected], which must still hold the values set in chooseImage.
			if (imageChooserManager == null) {
				reinitializeImageChooser();
			}
			imageChooserManager.submit(requestCode, data);
		} else {
			getAppProgressBar().setVisibility(View.GONE);
		}
	}

	/**
	 * Chooser manager to manage the choice of getting a picture from gallery or
	 * taking a photo. This fragment is registered as the
	 * {@link com.kbeanie.imagechooser.api.ImageChooserListener}.
	 * 
	 * @param chooserType
	 */
	private void chooseImage(int chooserType) {
		this.chooserType = chooserType;
		imageChooserManager = new ImageChooserManager(this, chooserType,
				"cargo", true);
		imageChooserManager.setImageChooserListener(this);
		try {
			// Shown before choose(). It is hidden again in onImageChosen, onError (also when the
			// chooser can't start) or a non-OK onActivityResult.
			getAppProgressBar().setVisibility(View.VISIBLE);
			// choose() returns the pending file path. It is kept so reinitializeImageChooser can
			// restore the chooser.
			filePath[selected] = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			LogUtil.LOGE(TAG, "IllegalArgumentException - " + e.getMessage());
			onError(e.getMessage());
		} catch (Exception e) {
			LogUtil.LOGE(TAG, "Exception - " + e.getMessage());
			onError(e.getMessage());
		}
	}

	/**
	 * Recreates the {@link com.kbeanie.imagechooser.api.ImageChooserManager}
	 * when a chooser result arrives and no manager exists anymore, restoring
	 * the pending file path of the selected picture.
	 */
	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType, "cargo",
				true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath[selected]);
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		// The original path, not the thumbnail, is what gets stored and persisted.
		filePath[selected] = image.getFilePathOriginal();
		isImageChanged = true;

		// commit() writes synchronously, so setPicture sees the new path the next time the view is
		// created.
		SharedPreferences.Editor sharedPrefsEdit = getActivity()
				.getSharedPreferences(
						AppSharedConsts.SharedPreferences.FILE_KEY,
						android.content.Context.MODE_PRIVATE).edit();

		if (selected == USER) {
			sharedPrefsEdit
					.putString(AppSharedConsts.SharedPreferences.PREF_PICTURE_PATH_USER,
							filePath[USER]).commit();
		} else {
			sharedPrefsEdit
					.putString(AppSharedConsts.SharedPreferences.PREF_PICTURE_PATH_CAR,
							filePath[CAR]).commit();
		}

		// The chooser callback may run off the UI thread, so view updates are posted to it.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getAppProgressBar().setVisibility(View.GONE);
				if (image != null) {
					// The view shows the thumbnail, while the original path is stored.
					imageView[selected].setImageURI(Uri.parse(new File(image
							.getFileThumbnail()).toString()));
				}
			}
		});
	}

	@Override
	public void onError(final String s) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getAppProgressBar().setVisibility(View.GONE);
				Toast.makeText(getActivity(),
						"There was an error while adding picture",
						Toast.LENGTH_LONG).show();
			}
		});
	}

	public ImageView getImageView(int i) {
		return imageView[i];
	}

	public ImageChooserManager getImageChooserManager() {
		return imageChooserManager;
	}

	/**
	 * selection must be USER or CAR. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public String getFilePath(int selection) {
		return filePath[selection];
	}

	/**
	 * Becomes true once any image is chosen and is never reset in this class.
	 */
	public Boolean isImageChanged() {
		return isImageChanged;
	}

	/**
	 * Get the picture path from shared preferences.
	 * 
	 * @param i
	 *            which picture: Car or User.
	 */
	public void setPicture(int i) {

		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				AppSharedConsts.SharedPreferences.FILE_KEY, android.content.Context.MODE_PRIVATE);

		String picturePath = sharedPref.getString(
				i == USER ? AppSharedConsts.SharedPreferences.PREF_PICTURE_PATH_USER
						: AppSharedConsts.SharedPreferences.PREF_PICTURE_PATH_CAR, null);

		// A missing or empty saved path leaves both the view and filePath unchanged.
		if (picturePath != null && !"".equals(picturePath)) {
			filePath[i] = picturePath;
			imageView[i].setImageURI(Uri.parse(new File(filePath[i])
					.toString()));
		}
	}

}
