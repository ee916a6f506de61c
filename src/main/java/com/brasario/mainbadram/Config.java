package com.brasario.mainbadram;

public class Config {
    //Directory name to store captured images
    public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";
}
