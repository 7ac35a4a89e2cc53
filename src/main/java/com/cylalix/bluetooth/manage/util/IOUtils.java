package com.cylalix.bluetooth.manage.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

class IOUtils {

	static InputStream getAssetsFileInputStream(AssetManager assets, String path) throws IOException {
		return assets.open(path);
	}
}
