package com.lorvano;

/**
 * Upload settings kept as compile-time constants for use anywhere in the app.
 */
public class Config {
    // File upload url (replace the ip with your server address)
    public static final String FILE_UPLOAD_URL =  "http://uploads.example/ForumImages/fileUpload.php";

    // Directory name to store captured images and videos
    public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";
}
