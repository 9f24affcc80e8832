/*
 * Shows a grid of the photos listed for one item, followed by one add cell. Positions below
 * images.size() display a thumbnail of the stored file under the app's base path, and the last
 * position shows an add icon. Tapping a thumbnail opens PhotoViewActivity for that file. Tapping
 * the add cell runs the item's optional beforeClickMethod and then opens CameraActivity, or shows
 * a toast when the device has no camera. getItem returns null and getItemId returns 0 for every
 * position.
 */
package nl.pelrano.transportapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.containers.RowPhotoUploadLabeledItem;
import nl.pelrano.transportapp.screens.activities.CameraActivity;
import nl.pelrano.transportapp.screens.activities.PhotoViewActivity;
import nl.pelrano.transportapp.utils.C14File;
import nl.pelrano.transportapp.utils.C14Image;
import nl.pelrano.transportapp.utils.C14Phone;

public class PhotoUploadGridAdapter extends BaseAdapter {
	private Context context;
	private final RowPhotoUploadLabeledItem item;

	public PhotoUploadGridAdapter(Context context, RowPhotoUploadLabeledItem item) {
		this.context = context;
		this.item = item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resources resources = context.getResources();

		if (convertView == null) {
			// Inflated with no parent, so layout params on the layout file's root are not applied.
			convertView = layoutInflater.inflate(R.layout.grid_row_general_photo_upload, null);
		}
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.gridItemImage);

		// With two images getCount is 3: positions 0 and 1 show photos and position 2 is the add
		// cell.
		if (position < item.images.size()) {
			final String basePath = C14File.getBasePath(context);
			final String fileName = item.images.get(position);
			File file = C14File.getFile(basePath, fileName);
			// If the file is missing, the cell stays empty and gets no click handler, also when it
			// is a recycled cell that showed another photo or the add cell.
			imageView.setImageDrawable(null);
			imageView.setOnClickListener(null);
			if (file.exists()) {
				// Decoding the 72 by 72 thumbnail and attaching the listener share this try, so
				// any exception leaves the cell blank and unclickable, as both were cleared just
				// before.
				try {
					Uri uri = Uri.fromFile(file);
					imageView.setImageBitmap(C14Image.resizeFromUri(context, uri, 72, 72));
					// Restores full opacity, which a recycled add cell had lowered to 0.55.
					imageView.setAlpha(1.0f);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, PhotoViewActivity.class);
							intent.putExtra("extraId", item.itemObjectId);
							intent.putExtra("imageType", item.imageType);
							intent.putExtra("basePath", basePath);
							intent.putExtra("imageFileName", fileName);
							// NO_HISTORY keeps the viewer out of the back stack once the user
							// leaves it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					// The image could not be shown
				}
			}
		} else {
			imageView.setImageDrawable(C14Image.resizeDrawable(resources, "pul_icon_add_image", 96, 96));
			imageView.setMaxHeight(48);
			imageView.setAlpha(0.55f);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opacity is raised before the camera check, so the add cell stays fully
					// opaque even when only the toast appears.
					imageView.setAlpha(1.0f);
					if (C14Phone.hasCamera(context)) {
						handleBeforeTakePhotoAction();
						startCameraView();
					} else {
						Toast.makeText(context, R.string.no_camera_feature, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return convertView;
	}

	private void startCameraView() {
		Intent intent = new Intent(context, CameraActivity.class);
		intent.putExtra("extraId", item.itemObjectId);
		intent.putExtra("imageType", item.imageType);
		context.startActivity(intent);
	}

	/**
	 * Exceptions from the callback are printed and swallowed, so the camera still opens after the
	 * callback fails.
	 */
	private void handleBeforeTakePhotoAction() {
		if (item.beforeClickMethod != null) {
			try {
				item.beforeClickMethod.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCount() {
		// The extra position is the trailing add cell.
		return item.images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
