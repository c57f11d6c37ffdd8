/*
 * Sends one asset record to the server as a multipart form and returns the server's reply. Fields
 * are added in a fixed order: user_id, an optional id, category, every multi-selection value, then
 * the keys and values pairs. Pairs whose key contains "upload" become file parts read from local
 * paths. finish returns the reply as lines, and only the last one is kept.
 */
package com.ZenraVel.RestGateway;

import com.ZenraVel.Util.FileUploader;
import com.ZenraVel.Util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveAssetServiceCall {

    /**
     * Posts an asset as a multipart form to SERVER_URL + api_name. Returns the last reply line, or
     * null if any step throws. keys and values are parallel lists: entry i of one pairs with
     * entry i of the other.
     */
    public static String saveAsset(ArrayList<String> keys, ArrayList<String> values, HashMap<String, String[]> multiSelectionHashMap, String user_id, String category, String api_name, String asset_id){
        String itemResponse = null;
        try {
            FileUploader multipart = new FileUploader(Utils.SERVER_URL +api_name, "UTF-8");
            multipart.addFormField("user_id", user_id);
            // A null or empty asset_id leaves the id field out of the form entirely.
            if(asset_id != null && !asset_id.isEmpty()){
                multipart.addFormField("id", asset_id);
            }
            multipart.addFormField("category", category);
            // Each array element becomes its own field named key plus "[]". For example, "tags"
            // mapped to {"a", "b"} sends tags[]=a and tags[]=b. A null map throws here, and the
            // catch turns that into a null return.
            for(Map.Entry<String,String[]> entry : multiSelectionHashMap.entrySet()) {
                for (String itemId : entry.getValue()) {
                    multipart.addFormField(entry.getKey() + "[]", itemId);
                }
            }
            // The loop is bounded by keys.size(), so values must be at least as long. A shorter
            // values list throws IndexOutOfBoundsException and the method returns null.
            for(int dataCount = 0; dataCount < keys.size(); dataCount++){
                if(keys.get(dataCount) != null) {
                    if (keys.get(dataCount).contains("upload")) {
                        if(values.get(dataCount) != null && !values.get(dataCount).contains("http://") && !values.get(dataCount).contains("https://")){
                            File imageFile = new File(values.get(dataCount));
                            multipart.addFilePart(keys.get(dataCount), imageFile);
                        }
                    } else {
                        multipart.addFormField(keys.get(dataCount), values.get(dataCount));
                    }
                }
            }
            List<String> response = multipart.finish();
            System.out.println("SERVER REPLIED:");
            // Each pass overwrites itemResponse, so only the final reply line survives. An empty
            // reply leaves the null.
            for (String line : response) { itemResponse = line; }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemResponse;
    }
}
