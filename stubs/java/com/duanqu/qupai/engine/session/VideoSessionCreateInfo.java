/*
 * Stand-in for the outside video recording SDK's session settings (length, size, camera, beauty
 * filter). The recorder stand-in has no camera and always hands back the same sample clip, so the
 * settings are taken and not kept.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {

    public static class Builder {

        public Builder setOutputDurationMin(int seconds) {
            return this;
        }

        public Builder setOutputDurationLimit(int seconds) {
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean on) {
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            return this;
        }

        public Builder setCaptureHeight(float height) {
            return this;
        }

        public Builder setCameraFacing(int facing) {
            return this;
        }

        public Builder setFlashLightOn(boolean on) {
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo();
        }
    }
}
