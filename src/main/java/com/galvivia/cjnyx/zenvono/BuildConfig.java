package com.galvivia.cjnyx.zenvono;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
