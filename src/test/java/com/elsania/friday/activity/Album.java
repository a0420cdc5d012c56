package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/**
 * Test helper: the phone's photo album as MediaStore serves it (a provider for the
 * "media" authority answering the pictures put on it, newest first), and the steps a user takes
 * from the album screen to sending a post.
 */
public class Album extends ContentProvider {

	private static final List<Object[]> rows = new ArrayList<Object[]>();

	/** Empties the album; call it before each test. */
	public static void reset() {
		rows.clear();
		Robolectric.setupContentProvider(Album.class, "media");
	}

	/** Puts a w x h JPEG on the album with the turn MediaStore records for it; answers its file. */
	public static File add(String name, int w, int h, int orientation) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
		rows.add(0, new Object[] { file.getAbsolutePath(), orientation });
		return file;
	}

	/** Taps these cells of the album grid (cell 0 is the camera, 1 the newest picture). */
	public static void tap(SelectPhotoActivity select, int... cells) {
		GridView grid = (GridView) select.findViewById(R.id.select_photo_gridview);
		for (int cell : cells) {
			Phone.run(100);
			grid.getChildAt(cell - grid.getFirstVisiblePosition()).performClick();
		}
	}

	/** On the editing screen: waits out its loading time and goes on to the compose screen. */
	public static PublishPhotoActivity compose(EditPhotoActivity edit) {
		Phone.run(3100);
		edit.findViewById(R.id.editphoto_next).performClick();
		return Phone.follow(PublishPhotoActivity.class, 5000);
	}

	/** On the compose screen: types the caption and sends. */
	public static void send(PublishPhotoActivity publish, String caption) {
		Phone.run(1100);
		((EditText) publish.findViewById(R.id.publish_edit)).setText(caption);
		publish.findViewById(R.id.publish_title_next).performClick();
		assertTrue(publish.isFinishing());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows)
			cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
