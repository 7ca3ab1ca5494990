package com.velraria.identity;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The install's sequence number, kept in the app's files ("velraria_identity"); the first read
 * creates it.
 */
public class IdentityStore {
	private static final String FILE_NAME = "velraria_identity";
	private final File file;

	private IdentityStore(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
	}

	public static IdentityStore from(Context context) {
		return new IdentityStore(context);
	}

	/** The stored text ("" when it can be neither read nor created). */
	public String read() {
		if (!file.exists()) {
			try (OutputStream out = new FileOutputStream(file)) {
				out.write((UUID.randomUUID().toString().replace("-", "") + "\n").getBytes("UTF-8"));
			} catch (IOException e) {
				return "";
			}
		}
		try (InputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) break;
				n += r;
			}
			return new String(data, 0, n, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
