/*
 * Orders list entries by their isDirectory flag as strings, so "0" sorts before "1". Files come
 * first and folders last, and each group keeps its listing order under Collections.sort, which is
 * stable.
 */
package quasanix.codeviewer.views.explore.main;

import java.util.Comparator;
import java.util.HashMap;

public class ComparatorFileAndFold implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        int flag;
        HashMap<String, String> map1 = (HashMap<String, String>) object1;
        HashMap<String, String> map2 = (HashMap<String, String>) object2;
        String map1DirectoryFlag = map1.get("isDirectory");
        String map2DirectoryFlag = map2.get("isDirectory");

        flag = map1DirectoryFlag.compareTo(map2DirectoryFlag);
        return flag;
    }
}
