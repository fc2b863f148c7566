// Stand-in for the imageselector ImageConfig (not served here): the picker's settings, made by its Builder
// and read by ImageSelectorActivity (colours, single/multiple choice, crop, camera, folder, request code).
package com.yancy.imageselector;

import java.util.ArrayList;

public class ImageConfig {

    private final ImageLoader loader;
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleSubmitTextColor;
    private final int titleTextColor;
    private final boolean mutiSelect;
    private final int maxSize;
    private final boolean crop;
    private final boolean showCamera;
    private final ArrayList<String> pathList;
    private final String filePath;
    private final int requestCode;

    private ImageConfig(Builder b) {
        loader = b.loader;
        steepToolBarColor = b.steepToolBarColor;
        titleBgColor = b.titleBgColor;
        titleSubmitTextColor = b.titleSubmitTextColor;
        titleTextColor = b.titleTextColor;
        mutiSelect = b.mutiSelect;
        maxSize = b.maxSize;
        crop = b.crop;
        showCamera = b.showCamera;
        pathList = b.pathList;
        filePath = b.filePath;
        requestCode = b.requestCode;
    }

    public ImageLoader getImageLoader() {
        return loader;
    }

    public int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        private final ImageLoader loader;
        private int steepToolBarColor = 0xff3f51b5;
        private int titleBgColor = 0xff3f51b5;
        private int titleSubmitTextColor = 0xffffffff;
        private int titleTextColor = 0xffffffff;
        private boolean mutiSelect = true;
        private int maxSize = 9;
        private boolean crop = false;
        private boolean showCamera = false;
        private ArrayList<String> pathList = new ArrayList<String>();
        private String filePath = "/ImageSelector/Pictures";
        private int requestCode = 1002;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            mutiSelect = false;
            return this;
        }

        public Builder crop() {
            crop = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int size) {
            maxSize = size;
            return this;
        }

        public Builder pathList(ArrayList<String> list) {
            pathList = list;
            return this;
        }

        public Builder filePath(String path) {
            filePath = path;
            return this;
        }

        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        public Builder requestCode(int code) {
            requestCode = code;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
