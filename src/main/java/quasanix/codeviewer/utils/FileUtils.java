/*
 * Static helpers for file listings: a readable size string, the text after the last dot of a name,
 * and a case-insensitive check of that text against the list from CodeType.getCodeType.
 */
package quasanix.codeviewer.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;

import quasanix.codeviewer.setting.CodeType;

public class FileUtils {

    /**
     * 将单位为 Byte 的文件长度转换成带单位的长度
     * @param fileBytes
     * @return
     */
    public static String getPrintSize(float fileBytes){

        // The ".00" pattern forces no integer digit. So 0.5 becomes ".50B", while 1536 is divided
        // once to 1.5 and becomes "1.50KB".
        DecimalFormat df = new DecimalFormat(".00");

        String resultStr;
        if (fileBytes < 1024) { //小于 1KB

            resultStr = df.format(fileBytes) + "B";
        } else {

            float num = fileBytes / 1024;

            if (num < 1024) {

                resultStr = df.format(num) + "KB";
            } else {

                num /= 1024;

                if (num < 1024) {

                    resultStr = df.format(num) + "MB";
                } else {

                    // GB is the top unit, so 2^40 bytes prints as "1024.00GB".
                    num /= 1024;
                    resultStr = df.format(num) + "GB";
                }
            }
        }

        return resultStr;
    }

    /**
     * 根据文件名称获取文件后缀名
     *
     * @param fileName 文件名
     * @return 文件后缀名
     */
    public static String getSuffix(String fileName) {

        String suffix = "";
        // split drops trailing empty parts. "a.tar.gz" gives "gz", "README" and "file." give "",
        // and ".bashrc" gives "bashrc". A null name throws NullPointerException.
        String[] nameArr = fileName.split("\\.");
        if (nameArr.length > 1) {

            suffix = nameArr[nameArr.length - 1];
        }

        return suffix;
    }

    /**
     * 根据给定的后缀名返回是否为代码文件
     *
     * @param context
     * @param suffix  文件后缀名
     * @return 是否是代码文件
     */
    public static boolean isCodeFile(Context context, String suffix) {

        boolean isCodeFile = false;

        // The code-type list is fetched again on every call.
        ArrayList<String> list_suffix = CodeType.getCodeType(context);

        for (String str : list_suffix) {

            if (suffix.equalsIgnoreCase(str)) {

                isCodeFile = true;
                break;
            }
        }

        return isCodeFile;
    }
}
