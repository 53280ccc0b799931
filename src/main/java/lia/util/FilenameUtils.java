package lia.util;

/**
 * 파일명과 관련된 기능을 위한 유틸
 *
 *
 */
public final class FilenameUtils extends org.apache.commons.io.FilenameUtils {
    
    private FilenameUtils() {
    }
}
