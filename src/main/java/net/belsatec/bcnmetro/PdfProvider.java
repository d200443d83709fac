/*
 * Each openFile call copies the asset afresh over the cached copy and then hands out a read-only
 * descriptor to that copy. getType answers application/pdf for any uri. The query, insert, update
 * and delete methods change nothing and return null or zero.
 */
package net.belsatec.bcnmetro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the metro map, assets/file.pdf, as content://net.belsatec.bcnmetro/file.pdf for the PDF
 * viewer that MenuActivity's map button asks for. The asset is copied to the cache so that the
 * viewer gets a plain file to read.
 */
public class PdfProvider extends ContentProvider {

	private static final String MAP = "file.pdf";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "application/pdf";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only a last path segment equal to file.pdf is served; any other, or a uri with no path,
		// fails with the uri as its message.
		if (!MAP.equals(uri.getLastPathSegment())) {
			throw new FileNotFoundException(uri.toString());
		}
		File file = new File(getContext().getCacheDir(), MAP);
		try {
			InputStream in = getContext().getAssets().open(MAP);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the asset, and each pass writes just the n bytes read,
			// so the last short buffer adds no padding.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// openFile may only throw FileNotFoundException, so the I/O failure's message is
			// carried over in one.
			throw new FileNotFoundException(e.getMessage());
		}
		// The descriptor is read-only whatever mode the caller asked for.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
