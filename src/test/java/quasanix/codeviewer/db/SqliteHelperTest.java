/*
 * Robolectric tests of SqliteHelper's CodeSlice queries: keyword search across the text columns,
 * and removing tags from a comma-separated tag string. Each test inserts rows with addCodeSlice
 * and checks what the finders return.
 */
package quasanix.codeviewer.db;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quasanix.codeviewer.db.model.CodeSlice;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SqliteHelperTest {

    /** The keyword matches any of title, content, note and tags, and no other row. */
    @Test
    public void keywordSearch() {
        SqliteHelper.addCodeSlice("key title", "c", "n", 1, "t");
        SqliteHelper.addCodeSlice("a", "the key", "n", 2, "t");
        SqliteHelper.addCodeSlice("b", "c", "a key note", 3, "t");
        // Here the keyword appears only in the tags, as the second of two tags.
        SqliteHelper.addCodeSlice("d", "c", "n", 4, "x,key");
        SqliteHelper.addCodeSlice("other", "c", "n", 5, "t");
        List<String> titles = new ArrayList<>();
        for (CodeSlice s : SqliteHelper.findByKeyword("key")) titles.add(s.getTitle());
        // Four of the five rows contain "key" in some column, and "other" contains it in none.
        assertEquals(4, titles.size());
        assertFalse(titles.contains("other"));
        assertTrue(SqliteHelper.findByKeyword("nowhere").isEmpty());
    }

    /** Removing a middle or a last tag leaves the others joined by single commas. */
    @Test
    public void tagRemoval() {
        SqliteHelper.addCodeSlice("t", "c", "n", 1, "a,b,c");
        // get(0) relies on the row just added being the only one in the table.
        long id = SqliteHelper.findAllCodeSlice().get(0).getId();
        SqliteHelper.delCodeSliceTag(id, "b");
        assertEquals("a,c", SqliteHelper.getCodeSliceTag(id));
        SqliteHelper.delCodeSliceTag(id, "c");
        assertEquals("a", SqliteHelper.getCodeSliceTag(id));
    }
}
