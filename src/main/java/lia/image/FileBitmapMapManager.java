package lia.image;

public final class FileBitmapMapManager {
    private static FileBitmapMap map;

    private FileBitmapMapManager() {}

    public static void init() {
        map = new FileBitmapMap();
    }

    /**
     * <p>取得图片</p>
     *
     * @param filePath 来源档名
     * @param baseWidth 希望取得的档案宽度
     * @param listener 当下载完成时的反馈函数
     */
    public static void get(String filePath, final int baseWidth, ImageMap.OnBitmapLoadListener listener) {
        map.get(filePath, baseWidth, listener);
    }
    
    /**
     * <p>取得图片</p>
     *
     * @param filePath 来源档名
     * @param listener 当下载完成时的反馈函数
     */
    public static void get(String filePath, ImageMap.OnBitmapLoadListener listener) {
        map.get(filePath, listener);
    }
}
