/*
 * Counts CPU cores from the system file tree and falls back to the JVM's processor count.
 */
package gnnt.MEBS.gnntUtil.tools;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 设备信息工具类
 */
public class DevicesInfo {

    /**
     * 得到CPU核心数：数 /sys/devices/system/cpu/ 下的 cpu0、cpu1...，读不到时用 JVM 可用处理器数
     */
    public static int getNumCores() {
        try {
            File[] files = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Only names such as cpu0 or cpu12 match; entries such as cpufreq or cpuidle
                    // are excluded.
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });
            // listFiles returns null when the folder cannot be read. That case and an empty result
            // both fall through to the fallback, as does any exception.
            if (files != null && files.length > 0) {
                return files.length;
            }
        } catch (Exception e) {
        }
        return Runtime.getRuntime().availableProcessors();
    }
}
