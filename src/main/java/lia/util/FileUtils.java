package lia.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 파일과 관련된 기능을 위한 유틸
 *
 *
 */
public final class FileUtils extends org.apache.commons.io.FileUtils {

    private static final int BUFFER_SIZE = 4096;

    /**
     * 폴더가 존재하는지 체크하여 없으면 생성한다.
     *
     * @param dirPath
     *            체크할 폴더 경로
     * @return 폴더 생성 성공을 리턴한다. 폴더가 존재하면 무조건 true를 리턴한다.
     */
    public static boolean checkDir(String dirPath) {
        // An existing directory counts as success. If a regular file sits at the path, forceMkdir
        // throws and false is returned.
        if (existDir(dirPath)) {
            return true;
        }
        return makeDir(dirPath);
    }

    /**
     * 폴더를 생성한다.
     *
     * @param dirPath
     *            생성할 폴더 경로
     * @return 폴더 생성 성공 여부
     */
    public static boolean makeDir(String dirPath) {
        if (StringUtils.isBlank(dirPath))
            return false;
        File dir = new File(dirPath);
        try {
            forceMkdir(dir);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 폴더 존재 체크
     *
     * @param dirPath
     *            체크할 폴더 경로
     * @return 체그된 폴더 존재 여부(true/false)
     */
    public static boolean existDir(String dirPath) {
        if (StringUtils.isBlank(dirPath))
            return false;
        return new File(dirPath).isDirectory() ? true : false;
    }

    /**
     * 해당 경로의 파일이 존재하는지 체크한다.
     *
     * @param filePath
     *            파일 경로
     * @return true/false 파일이 존재하면 true 아니면 false
     */
    public static boolean existFile(String filePath) {
        if (StringUtils.isBlank(filePath))
            return false;
        // exists is also true for directories, so a directory path returns true here.
        if (new File(filePath).exists() == false)
            return false;
        return true;
    }

    /**
     * 매개변수로 받은 String 값을 지정 경로에 저장한다.
     *
     * @param path
     *            저장할 파일 경로
     * @param data
     * @return 저장 성공시 true 반환 / Error 발생시 false
     */
    public static boolean writeFile(String path, String data) {
        return writeFile(path, data, false);
    }

    /**
     * 매개변수로 받은 String 값을 지정 경로에 저장한다.
     *
     * @param path
     *            저장할 파일 경로
     * @param data
     *            기록할 데이터
     * @param append
     *            true : 파일에 이어 붙이기 / false : 새파일 생성
     * @return 저장 성공시 true 반환 / Error 발생시 false
     */
    public static boolean writeFile(String path, String data, boolean append) {
        if (StringUtils.isBlank(path))
            return false;
        File file = new File(path);
        try {
            writeStringToFile(file, data, append);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * InputStream의 내용을 지정 경로에 저장한다.
     *
     * @param path
     *            저장할 파일 경로
     * @param is
     *            원본 파일 경로(InputStream)
     * @return 저장 성공시 true 반환 / Error 발생시 false
     */
    public static boolean writeFile(String path, InputStream is) {
        if (StringUtils.isBlank(path) || is == null)
            return false;
        if (checkDir(FilenameUtils.getFullPath(path)) == false)
            return false;
        // The copy goes to a per-thread temp file beside the target, e.g. "a.txt" from thread 12
        // writes "a.txt.12.tmp". The target is replaced only after a full copy, and two threads
        // writing one path do not share a temp file.
        String tempPath = path + "." + Thread.currentThread().getId() + ".tmp";
        // The stream is read to its end but not closed here, so the caller keeps ownership of it.
        try (FileOutputStream fo = new FileOutputStream(tempPath, false)) {
            int read = -1;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((read = is.read(buffer)) != -1) {
                fo.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(tempPath);
            return false;
        }
        // If the rename fails, the temp file is removed and the target is left as it was.
        if (new File(tempPath).renameTo(new File(path)) == false) {
            deleteFile(tempPath);
            return false;
        }
        return true;
    }

    /**
     * 파일의 내용을 읽어서 String 데이터로 변환하여 반환한다.
     *
     * @param path
     *            읽을 파일 절대경로
     *
     * @return Path에서 읽은 데이터
     */
    public static String readFile(String path) {
        // A null path throws NullPointerException from File before the try block.
        File file = new File(path);
        String readData = null;
        try {
            readData = readFileToString(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return readData;
    }

    /**
     * 파일을 삭제한다
     *
     * @param path
     *            삭제 파일 절대경로
     *
     * @return true(완료)/false(실패)
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false when the file is missing or is a non-empty directory.
        return file.delete();
    }

    private FileUtils() {
    }

}
