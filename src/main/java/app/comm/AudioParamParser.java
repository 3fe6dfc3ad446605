package app.comm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connect strings: "key=value" pairs separated by ';', e.g. "mac=AA:BB:CC:DD:EE:FF" or
 * "setBpsBase=0;nMaxVolume=80". A later pair replaces an earlier one with the same key.
 */
public final class AudioParamParser {
    /**
     * Defaults of setBpsBase, sendleading, sendleading2 and leadingnumber, in that order.
     */
    public static int[] defaultValues = {0, 300, 100, 300};

    /**
     * The audio connect defaults for this phone; every model gets defaultValues here.
     */
    public static String getModelInfo() {
        return "setBpsBase=" + defaultValues[0] + ";sendleading=" + defaultValues[1]
                + ";sendleading2=" + defaultValues[2] + ";leadingnumber=" + defaultValues[3];
    }

    /**
     * The model defaults followed by the caller's pairs, which take precedence.
     */
    public static String buildConnectInfo(String param) {
        return param == null || param.isEmpty() ? getModelInfo() : getModelInfo() + ";" + param;
    }

    public static Map<String, String> parseParams(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (String pair : params.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return map;
    }

    /**
     * The values that are whole numbers, in the order given.
     */
    public static int[] parseIntArray(String params) {
        List<Integer> values = new ArrayList<>();
        for (String value : parseParams(params).values()) {
            try {
                values.add(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                // not a number
            }
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
