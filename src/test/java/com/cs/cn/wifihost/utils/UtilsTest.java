/*
 * Checks the shell helpers in CmdUtils and the lenient lookups in JsonUtils, which give null or a
 * caller's default instead of throwing for missing keys, wrong types or bad indexes.
 */
package com.cs.cn.wifihost.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class UtilsTest {

    @Test
    public void commandsReturnTheirOutput() {
        // The output keeps the trailing newline of each line, and a command that cannot run gives
        // null.
        assertEquals("one\ntwo\n", CmdUtils.runCmdWithResult("printf one\\ntwo"));
        assertNull(CmdUtils.runCmdWithResult("no-such-command"));
        // The root variants run as root, so id -un prints root; the error variant returns the
        // command's error output.
        assertEquals("root\n", CmdUtils.runRootCmdWithResult("id -un"));
        assertTrue(CmdUtils.runRootCmdWithError("ls /no-such-file").contains("No such file"));
        assertTrue(CmdUtils.runRootCmd("true"));
    }

    @Test
    public void jsonLookupsGiveTheDefaultForMissingOrWrongTypedKeys() throws Exception {
        JSONObject root = new JSONObject("{\"s\":\"text\",\"n\":\"5\",\"o\":{\"k\":1},\"a\":[{\"k\":2},3]}");
        assertEquals("text", JsonUtils.getStr(root, "s", "def"));
        assertEquals("def", JsonUtils.getString(root, "missing", "def"));
        // A numeric string such as "5" is parsed to 5, while "text" falls back to the default -1.
        assertEquals(5, JsonUtils.getInt(root, "n", -1));
        assertEquals(-1, JsonUtils.getInt(root, "s", -1));
        assertEquals(-1, JsonUtils.getInt(root, "missing", -1));
        assertEquals(1, JsonUtils.getObj(root, "o").getInt("k"));
        assertNull(JsonUtils.getObj(root, "s"));
        assertNull(JsonUtils.getObj(root, "missing"));
        assertNull(JsonUtils.getArray(root, "o"));
        assertNull(JsonUtils.getArray(root, "missing"));
        assertEquals(2, JsonUtils.getItem(JsonUtils.getArray(root, "a"), 0).getInt("k"));
        // Index 1 holds the number 3, not an object, so getItem gives null, as it does for index 5
        // past the end.
        assertNull(JsonUtils.getItem(JsonUtils.getArray(root, "a"), 1));
        assertNull(JsonUtils.getItem(JsonUtils.getArray(root, "a"), 5));
    }
}
