/*
 * Robolectric tests for the category list, the add/edit form built from server field definitions,
 * the asset view and deletion, all run against the stub backend. Helpers find inputs by their
 * label's position in form_layout, not by id. Results are checked both on screen and by reading
 * assets back through GET_CATEGORY_ASSETS. Assets are seeded through the app's
 * SaveAssetServiceCall or the plain save call. serveForms restarts the server with edited form
 * definitions for cases the seed data lacks. Category 6, named Others, is where every asset test
 * works.
 */
package com.ZenraVel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.RestGateway.SaveAssetServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.start.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories and assets: list, add, view, edit, delete, through the app's screens. */
public class AssetsTest extends AppTestSupport {

    /**
     * Id of the user that signIn registers; the seeding and read-back helpers send it.
     */
    private String userId;

    private void signIn(String categoryId, String categoryName) throws Exception {
        userId = registerActiveUser("Asha", "asha@example.com", "Secret@123");
        storeLogin(userId);
        // Besides the login, stores the category id and name in the preferences. Screens built
        // here without extras take their category from them, such as categoryScreen and the form.
        // The view screen shows the stored name in its Category row.
        MyApplication.getPref().edit().putString("category_id", categoryId).putString("selected_category", categoryName).commit();
    }

    /**
     * Fails unless the next started activity is of the given class, then builds and runs that
     * activity with the exact intent that was sent, so its extras reach it.
     */
    private <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = waitForStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private IndividualCategoryAssetsActivity categoryScreen() {
        return Robolectric.buildActivity(IndividualCategoryAssetsActivity.class).setup().get();
    }

    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.individual_asset_view);
    }

    /**
     * Dialogs are read as the latest one shown; any step that opens another dialog replaces it, so
     * callers read it right after the action.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String latestAlertMessage() {
        return shadowOf(latestAlert()).getMessage().toString();
    }

    /** The add form once its fields are built. */
    private AddAssetActivity openForm(Intent intent) throws Exception {
        final AddAssetActivity add = Robolectric.buildActivity(AddAssetActivity.class, intent).setup().get();
        // Form fields are added only after the form definition arrives from the server, so an
        // empty form_layout means the form is still loading.
        waitUntil(() -> form(add).getChildCount() > 0);
        return add;
    }

    private static LinearLayout form(Activity a) {
        return (LinearLayout) a.findViewById(R.id.form_layout);
    }

    /** The field's view that follows its label in the form; offset 1 is the first. */
    private static View field(Activity a, String label, int offset) {
        // A field starts with a LinearLayout whose first child is the label TextView, and its
        // parts follow as siblings. Offset 1 is the input; offset 2 is an upload's preview or the
        // first checkbox; offset 3 is an upload's UPLOAD button.
        LinearLayout form = form(a);
        for (int i = 0; i < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            if (v instanceof LinearLayout && ((LinearLayout) v).getChildAt(0) instanceof TextView
                    && label.equals(((TextView) ((LinearLayout) v).getChildAt(0)).getText().toString())) {
                return form.getChildAt(i + offset);
            }
        }
        throw new AssertionError("no field " + label);
    }

    private static EditText text(Activity a, String label) {
        return (EditText) field(a, label, 1);
    }

    private static void pickDate(Activity a, String label, int year, int month, int day) {
        text(a, label).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker takes a zero-based month, hence month - 1; the chosen date is stored as
        // day-month-year without zero padding, as the asserted values show.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void select(Activity a, String label, String item) {
        Spinner spinner = (Spinner) field(a, label, 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every item equal to the text is selected, so the last match wins; the 50ms settle
            // lets the spinner deliver its selection callback, which Android posts rather than
            // calling at once.
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        settle(50);
    }

    private static String selected(Activity a, String label) {
        return (String) ((Spinner) field(a, label, 1)).getSelectedItem();
    }

    private static RadioButton radio(Activity a, String label, String option) {
        RadioGroup group = (RadioGroup) field(a, label, 1);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (option.equals(b.getText().toString())) return b;
        }
        throw new AssertionError(option);
    }

    private static CheckBox checkbox(Activity a, String label, String option) {
        // Checkboxes follow the label from offset 2; the scan moves on until it reaches a CheckBox
        // with the option text.
        for (int i = 2; ; i++) {
            View v = field(a, label, i);
            if (v instanceof CheckBox && option.equals(((CheckBox) v).getText().toString())) return (CheckBox) v;
        }
    }

    private static void multiSelect(Activity a, String label, String... options) {
        text(a, label).performClick();
        AlertDialog dialog = latestAlert();
        ListView list = (ListView) dialog.findViewById(R.id.multi_select_listview);
        // populateItems lays out the ListView so its row views exist; only rows the list has
        // created can be ticked this way.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.option_name)).getText().toString();
            if (Arrays.asList(options).contains(name)) row.findViewById(R.id.chk_attachment).performClick();
        }
        dialog.findViewById(R.id.multi_select_finish_button).performClick();
    }

    /** Taps the field's UPLOAD, one of the chooser's sources, and answers the picker with this address. */
    private static void upload(Activity a, String label, int source, Uri picked) {
        // The chooser's source button starts a picker for a result. Answering that exact request
        // with RESULT_OK and the picked Uri as data takes the same path a real picker's reply
        // would.
        field(a, label, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static File file(String name, long size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // Writes a PDF header and then sets the length, which pads with zeros, or cuts the
            // header short for sizes below it; only the byte count and the file name matter to the
            // checks.
            out.write("%PDF-1.4\n".getBytes());
            out.setLength(size);
        }
        return f;
    }

    /** Stores an asset of category 6 through the app's own save call, with a picture and a receipt. */
    private void seedAsset() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lens.jpg");
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        // keys and values are parallel lists, each value going with the key at the same index; the
        // view test expects its rows in this key order.
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("text_left_1", "brand_right_1", "text_left_2", "textarea_right_2",
                "datepicker_left_3", "datepicker_right_3", "datepicker_left_4", "select_right_4", "radio_left_5", "upload_left_6", "upload_right_6"));
        ArrayList<String> values = new ArrayList<>(Arrays.asList("Camera lens", "Nimbus", "15000", "Kept in the shelf",
                "1-2-2024", "1-2-2026", "1-3-2025", "Used", "Leased", photo.getPath(), file("receipt.pdf", 2000).getPath()));
        // Fields with several values go in this separate map of arrays instead of the parallel
        // lists.
        HashMap<String, String[]> multi = new HashMap<>();
        multi.put("multi_select_right_5", new String[]{"Home", "Storage"});
        multi.put("checkbox_left_7", new String[]{"Manual"});
        // Category 6 with a null asset id; updateKeepsAFileGivenAsSecureAddress passes an existing
        // id with UPDATE_ASSET instead.
        String reply = SaveAssetServiceCall.saveAsset(keys, values, multi, userId, "6", Utils.SAVE_ASSET, null);
        assertEquals(200, new JSONObject(reply).getInt("response_code"));
    }

    private JSONArray storedAssets(String categoryId) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("category_id", categoryId);
        // Reads the category's assets back from the server's result array, without going through
        // any screen.
        return new JSONObject(RestServiceCall.serverCall(Utils.GET_CATEGORY_ASSETS, params)).getJSONArray("result");
    }

    /** Restarts the server with its category forms changed (pairs of text and replacement), as a backend set up so would serve them. */
    private void serveForms(String... fromTo) throws Exception {
        File seed = new File("stubs/server/data"), data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "server-data");
        data.mkdirs();
        for (String name : new String[]{"categories.json", "brands.json", "service_centres.json"}) {
            Files.copy(new File(seed, name).toPath(), new File(data, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String forms = new String(Files.readAllBytes(new File(seed, "forms.json").toPath()), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            // Each replacement's source text must occur in forms.json, so a seed edit that removes
            // it fails here instead of quietly serving the unchanged forms.
            assertTrue(fromTo[i], forms.contains(fromTo[i]));
            forms = forms.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(new File(data, "forms.json").toPath(), forms.getBytes(StandardCharsets.UTF_8));
        server.stop();
        // The data directory goes through a system property only while the server starts, and it
        // is cleared in finally, so later starts use the seed data even if this one throws.
        System.setProperty("stubserver.data", data.getPath());
        try {
            server = AppHost.startServer();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    /** A documents provider as file pickers use: it knows a file's name and size, not a path. */
    public static class DocumentsProvider extends ContentProvider {
        /**
         * Every query answers one row holding only a display name and a size, so no file path can
         * be found for a Uri it serves.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"scan.jpg", 2048});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    /** The edit screen of the first asset of its category. */
    private AddAssetActivity editFirstAsset() throws Exception {
        ViewAssetActivity view = openFirstAsset();
        view.findViewById(R.id.edit_asset).performClick();
        AddAssetActivity edit = openForm(waitForStarted(view));
        // Lets prefilled spinner selections settle before the caller reads them.
        settle(50);
        return edit;
    }

    private JSONObject updateAndRead(AddAssetActivity edit) throws Exception {
        edit.findViewById(R.id.prepare_json).performClick();
        waitUntil(() -> latestAlert() != null && "Asset Updated Successfully".equals(latestAlertMessage()));
        // Always reads the first asset of category 6, so callers work with a single asset there.
        return storedAssets("6").getJSONObject(0).getJSONObject("info");
    }

    /** The asset's view screen, opened by tapping it in its category. */
    private ViewAssetActivity openFirstAsset() throws Exception {
        final IndividualCategoryAssetsActivity list = categoryScreen();
        // The grid gets its adapter once the assets reply arrives; populateItems then lays out its
        // children so that item 0 can be clicked.
        waitUntil(() -> grid(list).getAdapter() != null);
        shadowOf(grid(list)).populateItems();
        grid(list).performItemClick(grid(list).getChildAt(0), 0, 0);
        return follow(list, ViewAssetActivity.class);
    }

    @Test
    public void manageAssetsListsCategoriesAndOpensOne() throws Exception {
        // from_assets opens the drawer on the category list; the 300ms settle lets its delayed
        // swap run before the list is looked up.
        signIn("0", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerLayout.class).putExtra("from_assets", true);
        final NavigationDrawerLayout home = Robolectric.buildActivity(NavigationDrawerLayout.class, intent).setup().get();
        settle(300);
        final ListView categories = (ListView) home.findViewById(R.id.assert_list_view);
        // The list is ready once the categories reply has filled it with six categories.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 6);
        shadowOf(categories).populateItems();
        View vehicles = categories.getChildAt(1);
        assertEquals("Vehicles", ((TextView) vehicles.findViewById(R.id.item_name)).getText().toString());
        assertEquals(home.getString(R.string.ic_vehicle), ((TextView) vehicles.findViewById(R.id.category_icon_logo)).getText().toString());

        categories.performItemClick(vehicles, 1, 1);
        // The stored category_id is the category's own id, 2 for the row at position 1.
        assertEquals("2", MyApplication.getPref().getString("category_id", null));
        final IndividualCategoryAssetsActivity assets = follow(home, IndividualCategoryAssetsActivity.class);
        assertEquals("Vehicles", ((TextView) assets.findViewById(R.id.asset_name)).getText().toString());
        // The new user has no Vehicles assets, so the empty-state layout is what appears once the
        // reply arrives.
        waitUntil(() -> assets.findViewById(R.id.no_assets_available_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addAssetWithEveryFieldType() throws Exception {
        signIn("6", "Others");
        Uri photo = HostMediaStore.installWithRedPicture("lens.png");
        File receipt = file("receipt.pdf", 300 * 1024);
        // The upload steps read the picked files, so read permission for storage is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        IndividualCategoryAssetsActivity list = categoryScreen();
        list.findViewById(R.id.add_asset).performClick();
        final AddAssetActivity add = openForm(waitForStarted(list));
        assertEquals("Select Brand", selected(add, "Brand")); // the placeholder stays first, the brands sorted after it
        assertEquals("Aurum Jewels", ((Spinner) field(add, "Brand", 1)).getItemAtPosition(1));

        text(add, "Name").setText("Camera lens");
        select(add, "Brand", "Voltara");
        text(add, "Price").setText("15000");
        text(add, "Description").setText("Prime lens");
        pickDate(add, "Purchase Date", 2024, 2, 1);
        pickDate(add, "Warranty Expiry Date", 2026, 2, 1);
        pickDate(add, "Insurance Expiry Date", 2025, 3, 1);
        select(add, "Condition", "Used");
        radio(add, "Ownership", "Leased").performClick();
        multiSelect(add, "Kept In", "Home", "Storage");
        checkbox(add, "Comes With", "Manual").performClick();
        // The photo comes from the gallery source and its preview at offset 2 becomes visible. The
        // receipt, picked from storage, shows its path in the field, and at 300 KiB it passes the
        // size check.
        upload(add, "Product Photo", R.id.choose_from_gallery, photo);
        upload(add, "Receipt", R.id.choose_from_internal_storage, Uri.fromFile(receipt));
        assertEquals(View.VISIBLE, field(add, "Product Photo", 2).getVisibility());
        assertEquals(receipt.getPath(), text(add, "Receipt").getText().toString());

        // Saving succeeds with an alert. Its positive button returns to the category screen, whose
        // grid lists the new asset first.
        add.findViewById(R.id.prepare_json).performClick();
        waitUntil(() -> latestAlert() != null && latestAlertMessage().equals("Asset Added Successfully"));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final IndividualCategoryAssetsActivity back = follow(add, IndividualCategoryAssetsActivity.class);
        waitUntil(() -> grid(back).getAdapter() != null);
        shadowOf(grid(back)).populateItems();
        assertEquals("Camera lens", ((TextView) grid(back).getChildAt(0).findViewById(R.id.individual_asset_name)).getText().toString());

        // Single choices are stored as strings, and multi-select and checkbox answers as arrays.
        // Uploads are stored under file_info, where the photo field is flagged isProductimage and
        // the receipt keeps its file name.
        JSONObject info = storedAssets("6").getJSONObject(0).getJSONObject("info");
        assertEquals("Voltara", info.getJSONObject("brand_right_1").getString("value"));
        assertEquals("1-2-2024", info.getJSONObject("datepicker_left_3").getString("value"));
        assertEquals("Used", info.getJSONObject("select_right_4").getString("value"));
        assertEquals("Leased", info.getJSONObject("radio_left_5").getString("value"));
        assertEquals(2, info.getJSONObject("multi_select_right_5").getJSONArray("value").length());
        assertEquals("[\"Manual\"]", info.getJSONObject("checkbox_left_7").getJSONArray("value").toString());
        assertTrue(info.getJSONObject("file_info").getJSONObject("upload_left_6").getBoolean("isProductimage"));
        assertTrue(info.getJSONObject("file_info").getJSONObject("upload_right_6").getString("file").endsWith("receipt.pdf"));
    }

    @Test
    public void viewAssetOrdersRowsAndOpensFiles() throws Exception {
        signIn("6", "Others");
        seedAsset();
        ViewAssetActivity view = openFirstAsset();
        ListView rows = (ListView) view.findViewById(R.id.asset_details_list);
        shadowOf(rows).populateItems();
        List<String> labels = new ArrayList<>();
        // Upload rows show their label in image_label and other rows show it in field_title, so
        // whichever is shown is taken as the row's label.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getChildAt(i);
            TextView image = (TextView) row.findViewById(R.id.image_label), title = (TextView) row.findViewById(R.id.field_title);
            labels.add((image.isShown() ? image : title).getText().toString());
        }
        assertEquals(Arrays.asList("Name", "Brand", "Price", "Description", "Purchase Date", "Warranty Expiry Date", "Insurance Expiry Date",
                "Condition", "Ownership", "Kept In", "Comes With", "Category", "Product Photo", "Receipt"), labels);
        // The Category row carries the selected_category preference and comes after the other
        // fields and before the two uploads.
        assertEquals("Others", ((TextView) rows.getChildAt(11).findViewById(R.id.field_value)).getText().toString());

        // Tapping the photo row opens a preview; tapping the preview asks to download, and
        // confirming queues a DownloadManager request. The wait requires a different alert from
        // the question, because the question stays the latest alert until the result shows.
        rows.performItemClick(rows.getChildAt(12), 12, 12);
        ShadowDialog.getLatestDialog().findViewById(R.id.preview_img).performClick();
        AlertDialog ask = latestAlert();
        assertEquals("Are you sure you want to download Asset Image?", latestAlertMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> latestAlert() != ask && latestAlertMessage().startsWith("Asset Data Downloaded Successfully"));
        DownloadManager downloads = (DownloadManager) view.getSystemService(Activity.DOWNLOAD_SERVICE);
        String photoUrl = storedAssets("6").getJSONObject(0).getJSONObject("info").getJSONObject("file_info").getJSONObject("upload_left_6").getString("file");
        // The queued request's Uri is the file address the server stored for the photo.
        assertEquals(Uri.parse(photoUrl), shadowOf(shadowOf(downloads).getRequest(0)).getUri());

        // The receipt row opens the file in WebViewActivity instead of downloading it.
        rows.performItemClick(rows.getChildAt(13), 13, 13);
        WebViewActivity web = follow(view, WebViewActivity.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("receipt.pdf"));
    }

    @Test
    public void editAssetComesPrefilledAndUpdates() throws Exception {
        signIn("6", "Others");
        seedAsset();
        // file_info before editing, kept to show that an update without new uploads leaves it
        // unchanged.
        JSONObject before = storedAssets("6").getJSONObject(0).getJSONObject("info").getJSONObject("file_info");
        ViewAssetActivity view = openFirstAsset();
        view.findViewById(R.id.edit_asset).performClick();
        AddAssetActivity edit = openForm(waitForStarted(view));
        settle(50);

        // The add form also serves as the edit form; a submit button reading UPDATE marks edit
        // mode.
        assertEquals("UPDATE", ((TextView) edit.findViewById(R.id.prepare_json)).getText().toString());
        assertEquals("Camera lens", text(edit, "Name").getText().toString());
        assertEquals("Nimbus", selected(edit, "Brand"));
        assertEquals("15000", text(edit, "Price").getText().toString());
        assertEquals("Kept in the shelf", text(edit, "Description").getText().toString());
        assertEquals("1-2-2024", text(edit, "Purchase Date").getText().toString());
        assertEquals("1-2-2026", text(edit, "Warranty Expiry Date").getText().toString());
        assertEquals("1-3-2025", text(edit, "Insurance Expiry Date").getText().toString());
        assertEquals("Used", selected(edit, "Condition"));
        assertTrue(radio(edit, "Ownership", "Leased").isChecked());
        // A multi-select's values show in its text field joined by commas, without spaces.
        assertEquals("Home,Storage", text(edit, "Kept In").getText().toString());
        assertTrue(checkbox(edit, "Comes With", "Manual").isChecked());
        assertFalse(checkbox(edit, "Comes With", "Box").isChecked());
        // An upload field shows the stored file address, not a local path.
        assertEquals(before.getJSONObject("upload_left_6").getString("file"), text(edit, "Product Photo").getText().toString());

        text(edit, "Name").setText("Zoom lens");
        text(edit, "Price").setText("18000");
        edit.findViewById(R.id.prepare_json).performClick();
        waitUntil(() -> latestAlert() != null && "Asset Updated Successfully".equals(latestAlertMessage()));
        JSONObject info = storedAssets("6").getJSONObject(0).getJSONObject("info");
        assertEquals("Zoom lens", info.getJSONObject("text_left_1").getString("value"));
        assertEquals("18000", info.getJSONObject("text_left_2").getString("value"));
        // Unchanged multi-select values are sent back as an array, and file_info stays as it was
        // because nothing new was uploaded.
        assertEquals("[\"Home\",\"Storage\"]", info.getJSONObject("multi_select_right_5").getJSONArray("value").toString());
        assertEquals(before.toString(), info.getJSONObject("file_info").toString());
    }

    @Test
    public void deleteAssetAsksFirst() throws Exception {
        signIn("6", "Others");
        seedAsset();
        ViewAssetActivity view = openFirstAsset();
        view.findViewById(R.id.delete_asset).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Declining closes the dialog and leaves the asset stored.
        confirm.findViewById(R.id.delete_no).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(1, storedAssets("6").length());

        view.findViewById(R.id.delete_asset).performClick();
        // Confirming returns to the category screen with a toast, and the server no longer lists
        // the asset.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        follow(view, IndividualCategoryAssetsActivity.class);
        assertEquals("Asset deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedAssets("6").length());
    }

    @Test
    public void submitRulesStopTheSave() throws Exception {
        signIn("6", "Others");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AddAssetActivity add = openForm(new Intent(RuntimeEnvironment.getApplication(), AddAssetActivity.class));
        View save = add.findViewById(R.id.prepare_json);
        // Each row sets all four fields and expects exactly one alert. A comma is accepted only as
        // thousands grouping: 12,34 and .5 fail, while 1,234.50 gets past the price check to the
        // date rule. Warranty must be strictly later than purchase, so equal dates fail as well.
        String[][] cases = {
                // price, purchase date, warranty date, name -> alert
                {"", "1-2-2024", "", "Lens", "Please enter Price"},
                {"12,34", "1-2-2024", "", "Lens", "Price Format is Wrong , Please enter Valid Price"},
                {".5", "1-2-2024", "", "Lens", "Price Format is Wrong , Please enter Valid Price"},
                {"1,234.50", "1-2-2024", "1-2-2024", "Lens", "Warranty Date Should Be Greater Then Purchase Date"},
                {"1234", "1-2-2024", "1-1-2024", "Lens", "Warranty Date Should Be Greater Then Purchase Date"},
                {"1234", "1-2-2024", "2-2-2024", "", "please enter Name"},
                {"1234", "", "2-2-2024", "Lens", "please enter Purchase Date"},
        };
        for (String[] c : cases) {
            text(add, "Price").setText(c[0]);
            text(add, "Purchase Date").setText(c[1]);
            text(add, "Warranty Expiry Date").setText(c[2]);
            text(add, "Name").setText(c[3]);
            // Dismissing the previous alert first lets isShowing prove that this click raised a
            // new one.
            latestAlert().dismiss();
            save.performClick();
            assertTrue(latestAlert().isShowing());
            assertEquals(c[4], latestAlertMessage());
        }
        // 1025 KiB is refused with a toast and the field stays empty, while the add test's 300 KiB
        // receipt is accepted, so the limit lies between the two.
        upload(add, "Receipt", R.id.choose_from_internal_storage, Uri.fromFile(file("big.pdf", 1025 * 1024)));
        assertEquals("file size exceeded range, please enter small size", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(add, "Receipt").getText().toString());
        // An .exe file is refused by its type, even at 10 bytes.
        upload(add, "Receipt", R.id.choose_from_internal_storage, Uri.fromFile(file("notes.exe", 10)));
        assertEquals("Invalid file, please choose other", ShadowToast.getTextOfLatestToast());
        // None of the attempts above stored an asset.
        assertEquals(0, storedAssets("6").length());
    }

    @Test
    public void unreadableCategoriesReplyShowsAnErrorAndKeepsTheUserSignedIn() throws Exception {
        signIn("0", "");
        // Utils.SERVER_URL is static, so changing it here redirects every later request the app
        // makes in this test.
        Utils.SERVER_URL = server.getBaseUrl() + "files/"; // every reply is a plain "Not found" page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDrawerLayout.class).putExtra("from_assets", true);
        NavigationDrawerLayout home = Robolectric.buildActivity(NavigationDrawerLayout.class, intent).setup().get();
        settle(300);
        // The unparseable categories reply ends in an error toast, and the user stays signed in
        // with no activity started.
        waitUntil(() -> "Internal server error, please try later".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MyApplication.getPref().getBoolean("already_login", false));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void singleSelectKeepsItsLabelFirstWhenValuesSortBeforeIt() throws Exception {
        serveForms("\"label\": \"Condition\"", "\"label\": \"State\""); // New and Refurbished sort before State
        signIn("6", "Others");
        AddAssetActivity add = openForm(new Intent(RuntimeEnvironment.getApplication(), AddAssetActivity.class));
        Spinner state = (Spinner) field(add, "State", 1);
        // With the label renamed to State, the spinner's first item is still the label, not New,
        // even though the options sort before it.
        assertEquals("State", state.getItemAtPosition(0));
        assertEquals("New", state.getItemAtPosition(1));

        text(add, "Name").setText("Lens");
        text(add, "Price").setText("100");
        pickDate(add, "Purchase Date", 2024, 2, 1);
        // Choosing New saves the option itself, not the label, under select_right_4.
        select(add, "State", "New");
        add.findViewById(R.id.prepare_json).performClick();
        waitUntil(() -> latestAlert() != null && "Asset Added Successfully".equals(latestAlertMessage()));
        assertEquals("New", storedAssets("6").getJSONObject(0).getJSONObject("info").getJSONObject("select_right_4").getString("value"));
    }

    @Test
    public void multiSelectRowReusedForAnotherOptionShowsAndTicksThatOption() throws Exception {
        signIn("6", "Others");
        AddAssetActivity add = openForm(new Intent(RuntimeEnvironment.getApplication(), AddAssetActivity.class));
        text(add, "Kept In").performClick();
        AlertDialog dialog = latestAlert();
        ListView list = (ListView) dialog.findViewById(R.id.multi_select_listview);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.chk_attachment).performClick(); // Home
        // the list scrolls: Home's row view is bound again, now for Storage
        CheckBox storage = (CheckBox) list.getAdapter().getView(2, list.getChildAt(0), list).findViewById(R.id.chk_attachment);
        // A recycled row must show the checked state of the option it now holds, not that of the
        // option it held before.
        assertFalse(storage.isChecked());
        storage.performClick();
        dialog.findViewById(R.id.multi_select_finish_button).performClick();
        assertEquals("Home,Storage", text(add, "Kept In").getText().toString());
    }

    @Test
    public void editSendsStoredValuesNotTheirTexts() throws Exception {
        // Leased and Home get stored values that differ from their shown texts, so the test can
        // tell whether the app sends the text or the value.
        serveForms("{\"option\": \"Leased\", \"value\": \"Leased\"}", "{\"option\": \"Leased\", \"value\": \"lease\"}",
                "{\"option\": \"Home\", \"value\": \"Home\"}", "{\"option\": \"Home\", \"value\": \"home\"}");
        signIn("6", "Others");
        // The asset is saved directly with the stored values, lease and home, not with their
        // texts.
        saveAsset(userId, "6", "text_left_1", "Camera lens", "text_left_2", "15000", "datepicker_left_3", "1-2-2024",
                "radio_left_5", "lease", "multi_select_right_5[]", "home");
        AddAssetActivity edit = editFirstAsset();
        // Editing shows the texts that belong to those stored values.
        assertTrue(radio(edit, "Ownership", "Leased").isChecked());
        assertEquals("Home", text(edit, "Kept In").getText().toString());
        multiSelect(edit, "Kept In", "Storage");
        assertEquals("Home,Storage", text(edit, "Kept In").getText().toString());

        JSONObject info = updateAndRead(edit);
        // On update the radio sends lease and the kept option sends home; Storage, whose text and
        // value are the same, is sent as shown.
        assertEquals("lease", info.getJSONObject("radio_left_5").getString("value"));
        assertEquals("[\"home\",\"Storage\"]", info.getJSONObject("multi_select_right_5").getJSONArray("value").toString());
    }

    @Test
    public void editFillsFieldsTheAssetLeftEmpty() throws Exception {
        signIn("6", "Others");
        // Only the name, price and purchase date are saved, so the edit form opens with every
        // other field empty.
        saveAsset(userId, "6", "text_left_1", "Camera lens", "text_left_2", "15000", "datepicker_left_3", "1-2-2024");
        AddAssetActivity edit = editFirstAsset();
        for (int i = 2; i <= 4; i++) assertTrue(field(edit, "Comes With", i) instanceof CheckBox); // Box, Manual, Charger
        select(edit, "Brand", "Voltara");
        checkbox(edit, "Comes With", "Charger").performClick();

        JSONObject info = updateAndRead(edit);
        // Fields left empty in the stored asset still take new values on update.
        assertEquals("Voltara", info.getJSONObject("brand_right_1").getString("value"));
        assertEquals("[\"Charger\"]", info.getJSONObject("checkbox_left_7").getJSONArray("value").toString());
    }

    @Test
    public void updateKeepsAFileGivenAsSecureAddress() throws Exception {
        signIn("6", "Others");
        seedAsset();
        JSONObject before = storedAssets("6").getJSONObject(0);
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("text_left_1", "text_left_2", "datepicker_left_3", "upload_left_6"));
        // The photo field is given an https address instead of a local path, together with the
        // asset's id and UPDATE_ASSET.
        ArrayList<String> values = new ArrayList<>(Arrays.asList("Zoom lens", "18000", "1-2-2024", "https://assets.example.com/files/lens.jpg"));
        String reply = SaveAssetServiceCall.saveAsset(keys, values, new HashMap<String, String[]>(), userId, "6", Utils.UPDATE_ASSET, before.getString("id"));
        assertNotNull(reply);
        assertEquals(200, new JSONObject(reply).getInt("response_code"));
        JSONObject info = storedAssets("6").getJSONObject(0).getJSONObject("info");
        assertEquals("Zoom lens", info.getJSONObject("text_left_1").getString("value"));
        // file_info comes back exactly as seeded after the update.
        assertEquals(before.getJSONObject("info").getJSONObject("file_info").toString(), info.getJSONObject("file_info").toString());
    }

    @Test
    public void pickedFileWithoutAPathIsRefusedWithoutCrashing() throws Exception {
        signIn("6", "Others");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers the provider under this authority, so content Uris that use it reach
        // DocumentsProvider.
        Robolectric.setupContentProvider(DocumentsProvider.class, "com.example.documents");
        AddAssetActivity add = openForm(new Intent(RuntimeEnvironment.getApplication(), AddAssetActivity.class));
        upload(add, "Product Photo", R.id.choose_from_internal_storage, Uri.parse("content://com.example.documents/document/7"));
        // A Uri that resolves to no file path is refused with a toast, and the field stays empty.
        assertEquals("Image not available, please choose another image", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(add, "Product Photo").getText().toString());
        ShadowToast.reset();
        upload(add, "Product Photo", R.id.choose_from_gallery, Uri.parse("content://com.example.nobody/document/7")); // no provider: no cursor
        assertEquals("Image not available, please choose another image", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(add, "Product Photo").getText().toString());
    }

    @Test
    public void viewShowsAPriceWrittenWithGroupCommas() throws Exception {
        signIn("6", "Others");
        // The price is saved with a grouping comma through the plain save call.
        saveAsset(userId, "6", "text_left_1", "Camera lens", "text_left_2", "1,234.50", "datepicker_left_3", "1-2-2024");
        ViewAssetActivity view = openFirstAsset();
        ListView rows = (ListView) view.findViewById(R.id.asset_details_list);
        shadowOf(rows).populateItems();
        // With only three fields saved, the price is the second row, and it is shown as stored,
        // comma included.
        assertEquals("1,234.50", ((TextView) rows.getChildAt(1).findViewById(R.id.field_value)).getText().toString());
    }
}
