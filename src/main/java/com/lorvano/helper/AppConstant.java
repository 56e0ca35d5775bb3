/*
 * Grid settings: column count, padding, album folder name and the accepted image file extensions,
 * all lower case.
 */
package com.lorvano.helper;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
		
	public final static int NUM_OF_COLUMNS = 3;		
	public final static int GRID_PADDING = 8;
	public final static String PHOTO_ALBUM = "bluetooth";
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
	
}
