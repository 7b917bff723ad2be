/*
 * Reads a text asset into one string, line by line.
 */
package com.drabenix.step.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        // This uses the platform default charset. Closing the reader closes the asset stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line endings and none are added back, so an asset holding "a",
                // newline, "b" comes back as "ab".
                sb.append(line);
            }
        } catch (IOException e) {
            // A failed open or read is only printed; the text read so far is returned, or an empty
            // string if the open failed.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
