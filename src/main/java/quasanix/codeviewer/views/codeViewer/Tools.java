/*
 * Reads a whole file as text in the given charset and ends every line, the last included, with
 * "\r\n", e.g. "a\nb" becomes "a\r\nb\r\n"; an empty file gives an empty string.
 */
package quasanix.codeviewer.views.codeViewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

//读取文件工具
public class Tools {
    public static String fileToString(File f,String charset ) throws IOException {
        InputStream inputStream = new FileInputStream(f);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream,charset);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String strLine = "";
        String code = "";
        try {
            while((strLine = bufferedReader.readLine()) != null){
                code += strLine;
                code += "\r\n";
            }
        } finally {
            // The reader is closed in finally so the file is released even if reading throws.
            bufferedReader.close();
        }
        return code;
    }
}
