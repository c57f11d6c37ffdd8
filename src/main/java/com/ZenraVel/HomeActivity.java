/*
 * Fragment that builds the home dashboard from one server reply: on creation it posts the stored
 * user id through GetDashboardDataAsyncTask, and onSuccessfulGetDashBoardData reacts to the JSON
 * it returns. An active account with response_code 200 stores ten count strings in
 * Utils.countList, attaches a four-tab pager with a tab strip, and passes the user's profile
 * fields to the host. An inactive account clears the saved login flag and opens SplashActivity.
 * The fragment relies on its host being a NavigationDrawerLayout, because it casts its view's
 * context to that type and calls back into it.
 */
package com.ZenraVel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZenraVel.ModelObject.TotalCategories;
import com.ZenraVel.RestGateway.RestServiceCall;
import com.ZenraVel.Util.MyApplication;
import com.ZenraVel.Util.Utils;
import com.ZenraVel.adapters.DashBoardDataAdapter;
import com.ZenraVel.fragments.GraphViewFragment;
import com.ZenraVel.fragments.InsuranceViewFragment;
import com.ZenraVel.fragments.QuickViewFragment;
import com.ZenraVel.fragments.WarrantyViewFragment;
import com.astuetz.PagerSlidingTabStrip;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HomeActivity extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View currentView;
    private TextView total_cost_logo, total_cost_text, total_cost_count, add_asset_text, dashboard_text, logout_text, maintenance_text, app_title;
    private Typeface logo;
    private DrawerLayout mDrawerLayout;
    private Context context;
    private ActionBarDrawerToggle mDrawerToggle;
    private RelativeLayout total_cost_layout;
    private LinearLayout dashboard, manage_assets, maintainence, logout, linear1, linear2, linear3,verify_phone_number_layout;
    private ImageView profile_pic;
    private ViewPager homeScreenPager;
    //Drawer Layout Items Declaration

    public NavigationDrawerLayout navigationDrawerLayout;
    private Typeface typeface;
    private TextView userName, userEmail,verify_phone_text;
    private LinearLayout profile_layout;
    private View overlay;

    private Toolbar toolbar;
    private ListView mGridView;
    private int[] images = {R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background,
            R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background, R.drawable.side_menu_top_background};

    private DashBoardDataAdapter dashBoardDataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK with the host activity before any other setup in this
        // fragment.
        FacebookSdk.sdkInitialize(getActivity());
        Utils.showLogMessage("inside HomeActivity->onCreate method");
        currentView = inflater.inflate(R.layout.home_layout, container, false);
        context = currentView.getContext();
        // Throws ClassCastException if the view's context is not a NavigationDrawerLayout, so this
        // fragment can only be hosted by that activity.
        navigationDrawerLayout = ((NavigationDrawerLayout) context);

        typeface = Utils.applyTypeFace(getActivity());
        logo = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ionicons.ttf");

        /*To hit the server for dashboard data*/
        if (Utils.isInternetAvailable(getActivity())) {
            // Falls back to user id "0" when no user_id is saved in the shared preferences.
            // Starting the task before init is harmless: its result is delivered on the main
            // thread, which cannot happen until onCreateView has returned and currentView is set.
            GetDashboardDataAsyncTask getDashboardDataAsyncTask = new GetDashboardDataAsyncTask(getActivity(), MyApplication.getPref().getString("user_id", "0"));
            getDashboardDataAsyncTask.execute();
        } else {
            // Without a request the tabs stay empty, because setUpViewPager runs only from a
            // successful dashboard reply.
            Utils.showToast(getActivity(), "Internet not available, please try later");
        }

        init();
        applyTypeface();
        clickListener();

        Utils.setStatusBar(getActivity());

        // Forcefully hide keyboard.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return currentView;
    }

    /**
     * Initialising resources
     */
    private void init() {
        Utils.showLogMessage("inside HomeActivity->init method call");

        // Only looks up the pager here; its adapter is attached later, in setUpViewPager.
        homeScreenPager = (ViewPager) currentView.findViewById(R.id.home_screen_pager);

    }

    /* Private Method to set Up View Pager */
    private void setUpViewPager() {


        homeScreenPager = (ViewPager) currentView.findViewById(R.id.home_screen_pager);
        // Uses the child fragment manager because the tab fragments live inside this fragment
        // rather than directly in the activity.
        homeScreenPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        PagerSlidingTabStrip tabsStrip = (PagerSlidingTabStrip) currentView.findViewById(R.id.home_screen_tabs);
        tabsStrip.setTypeface(typeface, Typeface.BOLD);

        // set it to be used with pager
        tabsStrip.setViewPager(homeScreenPager);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Setting type face for all text fields
     */
    private void applyTypeface() {
        Utils.showLogMessage("inside HomeActivity->applyTypaface method call");
    }

    /**
     * Event registration
     */
    private void clickListener() {
        Utils.showLogMessage("inside HomeActivity->clickListener method call");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mGridView.startAnimation(Utils.clickAnimation());

    }

    /**
     * Posts user_id to GET_USER_DASHBOARD behind a progress dialog. The raw response, or null
     * after any exception, goes to onSuccessfulGetDashBoardData while this fragment is shown.
     */
    public class GetDashboardDataAsyncTask extends AsyncTask<Void, Void, String> {
        /**
         * Created and shown in onPreExecute on the main thread, and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;
        private Activity activity;

        private TotalCategories totalCategories;
        /**
         * Filled in doInBackground. An AsyncTask instance can be executed only once, so each
         * request needs a new task and map.
         */
        private Map<String, String> parameters = new HashMap<String, String>();
        private String user_id;

        public GetDashboardDataAsyncTask(Activity activity, String user_id) {
            this.activity = activity;
            this.user_id = user_id;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Sent as the only request parameter, so the reply is scoped to this user id.
            parameters.put("user_id", user_id);

            String response = null;
            try {
                // Any failure shows up as a null response, which onSuccessfulGetDashBoardData reports.
                response = RestServiceCall.serverCall(Utils.GET_USER_DASHBOARD, parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // A rotated or closed host has dropped the dialog's window and this fragment.
            if (!isAdded() || activity.isFinishing()) return;
            // Dismissed before the reply is handled, so the dialog is gone before any toast,
            // redirect or pager setup.
            progressDialog.dismiss();
            onSuccessfulGetDashBoardData(response);
        }
    }

    /* onSuccessfullGetDashBoardData */

    public void onSuccessfulGetDashBoardData(String dashBoardResponse) {
        ArrayList<String> infoTitleList = new ArrayList<String>();
        ArrayList<String> infoCountList = new ArrayList<String>();
        ArrayList<String> infoIconsList = new ArrayList<String>();
        Map<String, String> imageUrls = new HashMap<>();
       try {
           if (dashBoardResponse != null) {
               if (!dashBoardResponse.isEmpty()) {

                   JSONObject jsonObject = new JSONObject(dashBoardResponse);

                   // is_active is read before response_code, so a deactivated account is logged
                   // out whatever code the server sends.
                   if (jsonObject.getBoolean("is_active")) {
                       if (jsonObject.getInt("response_code") == 200) {

                           infoTitleList.add("Total Cost Details");
                           infoTitleList.add("Warrantied Count");
                           infoTitleList.add("Not Warrantied Count");
                           infoTitleList.add("Warranty Ended Last Month Count");
                           infoTitleList.add("Warranty Ending Next Week Count");
                           infoTitleList.add("Warranty Ending Next Month Count");
                           infoTitleList.add("Insured Count");
                           infoTitleList.add("Insurance Ended Last Month Count");
                           infoTitleList.add("Insurance Ending Next Week Count");
                           infoTitleList.add("Insurance Ending Next Month Count");

                           // Each lookup walks down from the root again. The first missing key
                           // aborts the whole block before Utils.countList is assigned, leaving
                           // any earlier list in place.
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("costDetails").getString("totalCost"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantiedCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("notWarrantiedCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuredCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantyEndedLastMonthCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantyEndingNextWeekCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantyEndingNextMonthCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuranceEndedLastMonthCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuranceEndingNextWeekCount"));
                           infoCountList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuranceEndingNextMonthCount"));

                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("costDetails").getString("totalCostIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantiedCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("notWarrantiedCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantyEndedLastMonthCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantyEndingNextWeekCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("warranty").getString("warrantyEndingNextMonthCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuredCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuranceEndedLastMonthCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuranceEndingNextWeekCountIcon"));
                           infoIconsList.add(jsonObject.getJSONObject("result").getJSONObject("insurance").getString("insuranceEndingNextMonthCountIcon"));

                           // Assigned before setUpViewPager, so the shared list is already set
                           // when the tab fragments are created. If a user_info key is missing,
                           // the exception arrives after the pager is attached: the tabs show, but
                           // the drawer profile is not updated.
                           Utils.countList = infoCountList;
                           // To set up Home Pager .
                           setUpViewPager();

                           // Call to overloaded method to display User ProFile.
                           navigationDrawerLayout.displayUserProfile(jsonObject.getJSONObject("result").getJSONObject("user_info").getString("name"),
                                   jsonObject.getJSONObject("result").getJSONObject("user_info").getString("email"),
                                   jsonObject.getJSONObject("result").getJSONObject("user_info").getString("profile_pic"),
                                   jsonObject.getJSONObject("result").getJSONObject("user_info").getString("mobile_verified"),
                                   jsonObject.getJSONObject("result").getJSONObject("user_info").getString("phone_number"));

                       }
                   } else {
                       // Deactivated account: the long toast is followed by a logout and a
                       // redirect to the splash screen.
                       Toast.makeText(getActivity(), "Your Account is Deactivated, please contact Admin", Toast.LENGTH_LONG).show();
                       SharedPreferences.Editor edit = MyApplication.getPref().edit();
                       // commit writes synchronously, so the cleared already_login flag is stored
                       // before SplashActivity starts.
                       edit.putBoolean("already_login", false);
                       edit.commit();
                       Intent deActiveIntent = new Intent(getActivity(), SplashActivity.class);
                       getActivity().startActivity(deActiveIntent);
                       getActivity().overridePendingTransition(R.anim.top_bottom_translate, R.anim.activity_close_scale);

                   }
               }

           } else {
               // Reached whenever doInBackground returned null, which happens when the server call
               // throws for any reason.
               Utils.showToast(getActivity(), "Internet not available, please try later");
           }


       }catch (Exception e){
           e.printStackTrace();
           // Also reached for a non-JSON body or a reply without the expected keys, such as one
           // lacking result.
           Utils.showToast(getActivity(), "Internal server error, please try later");
       }

    }

    /**
     * Supplies the four dashboard tabs. Positions and titles are fixed, and the fragments are
     * built on demand by the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Has to match the length of tabTitles, since getPageTitle indexes that array with every
         * position below this count.
         */
        final int PAGE_COUNT = 4;  // for item tabs
        private String tabTitles[] = new String[]{"Quick View", "Warranty", "Insurance", "Trend"};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);


        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int pos) {

            Fragment fragment = null;

            // Positions outside 0 to 3 would return null, but getCount keeps the pager within 0 to
            // 3.
            switch (pos) {

                case 0:
                    // FragmentPagerAdapter calls getItem only when it holds no fragment for a
                    // position yet, so each call here builds a new instance.
                    fragment = new QuickViewFragment();
                    break;
                case 1:
                    fragment = new WarrantyViewFragment();
                    break;
                case 2:
                    fragment = new InsuranceViewFragment();
                    break;
                case 3:
                    fragment = new GraphViewFragment();
                    break;
            }
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position

            return tabTitles[position];


        }
    }


}
