/*
 * Lets the user narrow the shared order list in ApplicationHolder.filterOrdersList by order
 * number, by status or by date range, and writes the matching orders into
 * ApplicationHolder.selectedFilterOrderItem for whoever opened this screen. Three header tabs
 * switch panels, and the tab whose text has the page header color is the active mode that the OK
 * and Clear buttons act on. Typing in the number field builds suggestion strings for a list
 * adapter. Both date fields open one shared picker, and onDateSet formats its result and writes it
 * back. OK finishes only when at least one order matched, while back clears the selection first.
 */
package google.android.goshoppilibrary.SliderNavigations;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.AppColors;
import google.android.goshoppilibrary.util.ApplicationHolder;
import google.android.goshoppilibrary.util.DialogListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("All")
public class FilterByOrder extends SuperCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Tapping the back icon clears the selection and leaves; tapping the OK icon runs the filter
     * of the active tab.
     */
    ImageView back_filter, ok_filter;
    Button clear_button;
    EditText enter_order_num;
    TextView order_num_sel, order_date_sel, order_status_sel, date_from, date_to;
    LinearLayout order_num_layout, order_status_layout, order_date_layout;
    DatePickerDialog dpd;
    /**
     * Calendar used both as the picker's starting day and as the bound handed to setMinDate or
     * setMaxDate after a pick.
     */
    Calendar now;
    /**
     * Tell onDateSet which field the next picker result belongs to; onDateSet treats any result as
     * a To date unless fromDate is true.
     */
    boolean fromDate, toDate;
    CheckBox Pending, Shipped, Delivered, Cancelled, Returned, Remark;

    /**
     * Trimmed text of the number field, refreshed by the text watcher on every edit.
     */
    String searchKey = "";

    ListView list_view_orders;

    /**
     * Suggestion strings (prefix followed by id), cleared and refilled on each qualifying
     * keystroke rather than reallocated.
     */
    ArrayList<String> order_num_list;

    FilterAdapter filterAdapter;

    String TAG = FilterByOrder.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_by_order_layout);

        // The header takes the configurable page header color, the same color later used to mark
        // the active tab.
        findViewById(R.id.headerLayout).setBackgroundColor(Color.parseColor(AppColors.pageHeader));

        // Transparent rounded rectangle with a 1dp white outline gives the Clear button a bordered
        // look over the colored header.
        GradientDrawable clearButtonBG = new GradientDrawable();
        clearButtonBG.setColor(Color.TRANSPARENT);
        clearButtonBG.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.margin_5dp));
        clearButtonBG.setStroke(getResources().getDimensionPixelSize(R.dimen.margin_1dp), Color.WHITE);

        back_filter = (ImageView) findViewById(R.id.back_filter);
        back_filter.setOnClickListener(this);
        ok_filter = (ImageView) findViewById(R.id.ok_filter);
        ok_filter.setOnClickListener(this);

        clear_button = (Button) findViewById(R.id.clear_button);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            clear_button.setBackground(clearButtonBG);
        } else {
            clear_button.setBackgroundDrawable(clearButtonBG);
        }
        clear_button.setOnClickListener(this);

        enter_order_num = (EditText) findViewById(R.id.enter_order_num);
        enter_order_num.setOnClickListener(this);
        order_num_sel = (TextView) findViewById(R.id.order_num_sel);
        // Giving the number tab the header color here makes order number the default mode, because
        // OK and Clear pick their mode by comparing tab text colors.
        order_num_sel.setTextColor(Color.parseColor(AppColors.pageHeader));
        order_num_sel.setOnClickListener(this);
        order_date_sel = (TextView) findViewById(R.id.order_date_sel);
        order_date_sel.setOnClickListener(this);
        order_status_sel = (TextView) findViewById(R.id.order_status_sel);
        order_status_sel.setOnClickListener(this);
        date_from = (TextView) findViewById(R.id.date_from);
        date_from.setOnClickListener(this);
        date_to = (TextView) findViewById(R.id.date_to);
        date_to.setOnClickListener(this);

        order_num_layout = (LinearLayout) findViewById(R.id.order_num_layout);
        order_status_layout = (LinearLayout) findViewById(R.id.order_status_layout);
        order_date_layout = (LinearLayout) findViewById(R.id.order_date_layout);

        list_view_orders = (ListView) findViewById(R.id.list_view_orders);

        Pending = (CheckBox) findViewById(R.id.Pending);
        Pending.setOnClickListener(this);
        Shipped = (CheckBox) findViewById(R.id.Shipped);
        Shipped.setOnClickListener(this);
        Delivered = (CheckBox) findViewById(R.id.Delivered);
        Delivered.setOnClickListener(this);
        Cancelled = (CheckBox) findViewById(R.id.Cancelled);
        Cancelled.setOnClickListener(this);
        Returned = (CheckBox) findViewById(R.id.Returned);
        Returned.setOnClickListener(this);
        Remark = (CheckBox) findViewById(R.id.Remark);
        Remark.setOnClickListener(this);

        order_num_list = new ArrayList<>();

        enter_order_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This runs before the edit is applied, so it reads the previous text; when that
                // was blank the suggestion list is emptied.
                searchKey = enter_order_num.getText().toString().trim();
                if (searchKey.length() == 0) {
                    list_view_orders.setAdapter(null);
                    list_view_orders.deferNotifyDataSetChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchKey = enter_order_num.getText().toString().trim();
                Log.v(TAG, "searchKey : " + searchKey);
                // Suggestions appear only from two characters onward; a key of zero or one
                // character empties the list instead.
                if (searchKey.length() > 1) {
                    if (order_num_list != null) {
                        order_num_list.clear();
                    }
                    for (int i = 0; i < ApplicationHolder.filterOrdersList.size(); i++) {
                        String filterText = ApplicationHolder.filterOrdersList.get(i).getOrder_prefix()
                                + ApplicationHolder.filterOrdersList.get(i).getOrder_id();
                        // A key matches if it occurs in the all-lowercase or all-uppercase form of
                        // prefix plus id; with prefix ORD and id 1234, both ord12 and ORD12 match,
                        // but Ord12 matches neither.
                        if (filterText.toLowerCase().contains(searchKey.trim())
                                || filterText.toUpperCase().contains(searchKey.trim())) {
                            order_num_list.add(filterText);
                        }
                    }
                    Log.v(TAG, "order_num_list : " + order_num_list.size());

                    // When nothing matches, no new adapter is set and the list view keeps whatever
                    // adapter it already had.
                    if (order_num_list.size() > 0) {
                        // The keyboard is hidden so the suggestion list is not covered by it.
                        hideKeyboard();
                        filterAdapter = new FilterAdapter(FilterByOrder.this,
                                order_num_list, enter_order_num, list_view_orders);
                        list_view_orders.setAdapter(filterAdapter);
                    }
                } else {
                    list_view_orders.setAdapter(null);
                    list_view_orders.deferNotifyDataSetChanged();
                }
            }
        });

        fromDate = false;
        toDate = false;
        now = Calendar.getInstance();
        // The picker opens on today's date with no bounds until a date is picked.
        dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View view) {
        int getId = view.getId();

        // Back clears the shared selection so the caller gets no filtered orders.
        if (getId == R.id.back_filter) {
            ApplicationHolder.selectedFilterOrderItem.clear();
            onBackPressed();
        } else if (getId == R.id.ok_filter) {
            // The active mode is found by testing which tab's text currently has the page header
            // color; the order of these tests only matters if more than one tab has that color.
            if (order_num_sel.getCurrentTextColor() == Color.parseColor(AppColors.pageHeader)) {
                String fKey = enter_order_num.getText().toString().trim();
                // An empty key shows a prompt instead of matching every order.
                if (!fKey.isEmpty()) {
                    if (ApplicationHolder.selectedFilterOrderItem != null) {
                        ApplicationHolder.selectedFilterOrderItem.clear();
                    }
                    for (int i = 0; i < ApplicationHolder.filterOrdersList.size(); i++) {
                        String filterText = ApplicationHolder.filterOrdersList.get(i).getOrder_prefix()
                                + ApplicationHolder.filterOrdersList.get(i).getOrder_id();
                        // Uses the same case rule as the suggestions, but collects the order
                        // objects rather than their number strings.
                        if (filterText.toLowerCase().contains(fKey.trim()) || filterText.toUpperCase().contains(fKey.trim())) {
                            ApplicationHolder.selectedFilterOrderItem.add(ApplicationHolder.filterOrdersList.get(i));
                        }
                    }

                    if (ApplicationHolder.selectedFilterOrderItem.size() > 0) {
                        // finish() is used rather than onBackPressed, because the onBackPressed
                        // override would wipe the selection just built.
                        finish();
                    } else {
                        DialogListener.createAlertDialog(FilterByOrder.this, "No Orders found for this Filter criteria", true);
                    }
                } else {
                    DialogListener.createAlertDialog(FilterByOrder.this, "Please enter Order number for filtering", true);
                }
            } else if (order_status_sel.getCurrentTextColor() == Color.parseColor(AppColors.pageHeader)) {
                // Each checked box contributes the status code of its label in the order list and
                // unchecked boxes hold -1. Box taps need no handling because the state is read here.
                Integer pending, shipping, delivered, cancelled, returned, remark;
                pending = Pending.isChecked() ? 0 : -1;
                shipping = Shipped.isChecked() ? 2 : -1;
                delivered = Delivered.isChecked() ? 3 : -1;
                cancelled = Cancelled.isChecked() ? 6 : -1;
                returned = Returned.isChecked() ? 5 : -1;
                remark = Remark.isChecked() ? 5 : -1;

                // All six values at -1 means no box is checked, so the user is asked to choose a
                // status.
                if (pending == -1 && shipping == -1 && delivered == -1 && cancelled == -1 && returned == -1 && remark == -1) {
                    DialogListener.createAlertDialog(FilterByOrder.this, "Please select Order status for filtering", true);
                } else {
                    if (ApplicationHolder.selectedFilterOrderItem != null) {
                        ApplicationHolder.selectedFilterOrderItem.clear();
                    }
                    for (int i = 0; i < ApplicationHolder.filterOrdersList.size(); i++) {
                        Integer filterStatus = Integer.valueOf(ApplicationHolder.filterOrdersList.get(i).getOrder_status());
                        // An order is kept when its status equals the code of any checked box;
                        // unchecked boxes hold -1 and match no status.
                        if (pending == filterStatus || shipping == filterStatus
                                || delivered == filterStatus || cancelled == filterStatus
                                || returned == filterStatus || remark == filterStatus) {
                            ApplicationHolder.selectedFilterOrderItem.add(ApplicationHolder.filterOrdersList.get(i));
                        }
                    }

                    if (ApplicationHolder.selectedFilterOrderItem.size() > 0) {
                        finish();
                    } else {
                        DialogListener.createAlertDialog(FilterByOrder.this, "No Orders found for this Filter criteria", true);
                    }
                }
            } else if (order_date_sel.getCurrentTextColor() == Color.parseColor(AppColors.pageHeader)) {
                String fromKey = date_from.getText().toString().trim();
                String toKey = date_to.getText().toString().trim();
                if (!fromKey.isEmpty() && !toKey.isEmpty()) {
                    // Both bounds parse to the start of their day in the default time zone, and
                    // the test below is inclusive, so an order dated on the To day itself parses
                    // to the same value as _to and is kept.
                    long _from = convertTOMilliSeconds(fromKey);
                    long _to = convertTOMilliSeconds(toKey);
                    long _fkey;
                    if (ApplicationHolder.selectedFilterOrderItem != null) {
                        ApplicationHolder.selectedFilterOrderItem.clear();
                    }
                    for (int i = 0; i < ApplicationHolder.filterOrdersList.size(); i++) {
                        // An order date that fails to parse becomes 0, which falls outside any
                        // range whose From date is after the epoch.
                        _fkey = convertTOMilliSeconds(ApplicationHolder.filterOrdersList.get(i).getOrder_date());
                        if (_fkey >= _from && _fkey <= _to) {
                            ApplicationHolder.selectedFilterOrderItem.add(ApplicationHolder.filterOrdersList.get(i));
                        }
                    }

                    if (ApplicationHolder.selectedFilterOrderItem.size() > 0) {
                        finish();
                    } else {
                        DialogListener.createAlertDialog(FilterByOrder.this, "No Orders found for this Filter criteria", true);
                    }
                } else if (fromKey.isEmpty() && toKey.isEmpty()) {
                    DialogListener.createAlertDialog(FilterByOrder.this, "Please select From and To dates for filtering", true);
                } else if (fromKey.isEmpty()) {
                    DialogListener.createAlertDialog(FilterByOrder.this, "Please select From date for filtering", true);
                } else {
                    DialogListener.createAlertDialog(FilterByOrder.this, "Please select To date for filtering", true);
                }
            }
        } else if (getId == R.id.clear_button) {
            if (order_num_sel.getCurrentTextColor() == Color.parseColor(AppColors.pageHeader)) {
                // Emptying the field fires the text watcher, which also clears the suggestion
                // list.
                enter_order_num.setText("");
            } else if (order_status_sel.getCurrentTextColor() == Color.parseColor(AppColors.pageHeader)) {
                Pending.setChecked(false);
                Shipped.setChecked(false);
                Delivered.setChecked(false);
                Cancelled.setChecked(false);
                Returned.setChecked(false);
                Remark.setChecked(false);
            } else if (order_date_sel.getCurrentTextColor() == Color.parseColor(AppColors.pageHeader)) {
                date_from.setText("");
                date_to.setText("");
                // The next pick starts from a picker on today with no bound from the cleared dates.
                now = Calendar.getInstance();
                dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            }
        } else if (getId == R.id.order_num_sel) {
            // Each tab handler gives its own tab the header-colored text on white and shows its
            // panel, greys out and hides the other two, and so sets the mode that OK and Clear
            // detect.
            order_num_sel.setTextColor(Color.parseColor(AppColors.pageHeader));
            order_num_sel.setBackgroundColor(getResources().getColor(R.color.text_white));
            order_num_layout.setVisibility(View.VISIBLE);
            order_date_sel.setTextColor(getResources().getColor(R.color.text_high_gry));
            order_date_sel.setBackgroundColor(getResources().getColor(R.color.text_gry));
            order_date_layout.setVisibility(View.GONE);
            order_status_sel.setTextColor(getResources().getColor(R.color.text_high_gry));
            order_status_sel.setBackgroundColor(getResources().getColor(R.color.text_gry));
            order_status_layout.setVisibility(View.GONE);
        } else if (getId == R.id.order_date_sel) {
            order_date_sel.setTextColor(Color.parseColor(AppColors.pageHeader));
            order_date_sel.setBackgroundColor(getResources().getColor(R.color.text_white));
            order_date_layout.setVisibility(View.VISIBLE);
            order_num_sel.setTextColor(getResources().getColor(R.color.text_high_gry));
            order_num_sel.setBackgroundColor(getResources().getColor(R.color.text_gry));
            order_num_layout.setVisibility(View.GONE);
            order_status_sel.setTextColor(getResources().getColor(R.color.text_high_gry));
            order_status_sel.setBackgroundColor(getResources().getColor(R.color.text_gry));
            order_status_layout.setVisibility(View.GONE);
        } else if (getId == R.id.order_status_sel) {
            order_status_sel.setTextColor(Color.parseColor(AppColors.pageHeader));
            order_status_sel.setBackgroundColor(getResources().getColor(R.color.text_white));
            order_status_layout.setVisibility(View.VISIBLE);
            order_date_sel.setTextColor(getResources().getColor(R.color.text_high_gry));
            order_date_sel.setBackgroundColor(getResources().getColor(R.color.text_gry));
            order_date_layout.setVisibility(View.GONE);
            order_num_sel.setTextColor(getResources().getColor(R.color.text_high_gry));
            order_num_sel.setBackgroundColor(getResources().getColor(R.color.text_gry));
            order_num_layout.setVisibility(View.GONE);
        } else if (getId == R.id.date_from) {
            // Routes the coming picker result to the From field in onDateSet.
            fromDate = true;
            // When From already has a value, a fresh unbounded picker replaces the one that may
            // carry a min or max from earlier picks; otherwise the existing picker, with any bound
            // set after a To pick, is reused.
            if (!date_from.getText().toString().isEmpty()) {
                now.clear();
                now = Calendar.getInstance();
                dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            }
            dpd.show(getFragmentManager(), "Datepickerdialog");
        } else if (getId == R.id.date_to) {
            // A From picker closed without a pick must not send this pick to From.
            fromDate = false;
            toDate = true;
            // Same rebuild as for From, so re-picking To is not limited by an earlier max date.
            if (!date_to.getText().toString().isEmpty()) {
                now.clear();
                now = Calendar.getInstance();
                dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            }
            dpd.show(getFragmentManager(), "Datepickerdialog");
        } else if (getId == R.id.Pending) {

        } else if (getId == R.id.Shipped) {

        } else if (getId == R.id.Delivered) {

        } else if (getId == R.id.Cancelled) {

        } else if (getId == R.id.Returned) {

        } else if (getId == R.id.Remark) {

        }
    }

    @Override
    public void onBackPressed() {
        // Any way of leaving except a successful OK clears the selection, so stale results never
        // reach the caller.
        ApplicationHolder.selectedFilterOrderItem.clear();
        super.onBackPressed();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        String monthOfYearString = "", dayOfMonthString = "", date = "";
        // The picker reports months from 0, so one is added before padding.
        month = month + 1;

        if (month < 10) {
            monthOfYearString = "0" + month;
        } else {
            monthOfYearString = month + "";
        }
        if (day < 10) {
            dayOfMonthString = "0" + day;
        } else {
            dayOfMonthString = day + "";
        }
        date = year + "-" + monthOfYearString + "-" + dayOfMonthString;

        date = convertDate(date);
        if (fromDate) {
            date_from.setText(date.trim());
            // The picked day becomes the minimum of the shared picker, so a To date picked next
            // cannot fall before From.
            now.set(year, Integer.parseInt(monthOfYearString) - 1, Integer.parseInt(dayOfMonthString));
            dpd.setMinDate(now);
        } else {
            date_to.setText(date.trim());
            now.set(year, Integer.parseInt(monthOfYearString) - 1, Integer.parseInt(dayOfMonthString));
            // The picked To day becomes the maximum, so a From date picked next cannot fall after
            // it.
            dpd.setMaxDate(now);
        }
        // Once both dates are filled, a fresh picker on today without bounds replaces the bounded
        // one for any later change.
        if (!date_from.getText().toString().isEmpty() && !date_to.getText().toString().isEmpty()) {
            now.clear();
            now = Calendar.getInstance();
            dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        // Both flags reset so the next result is routed only by the next field tap.
        fromDate = false;
        toDate = false;
    }

    /**
     * Turns a yyyy-MM-dd string into dd-MMM-yyyy with the month name of the default locale; if
     * parsing fails the input is returned unchanged, because the string is reassigned only after a
     * successful format.
     */
    public static String convertDate(String date) {
        try {
            DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd");
            Date _date = srcDf.parse(date);
            DateFormat destDf = new SimpleDateFormat("dd-MMM-yyyy");
            date = destDf.format(_date);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Parses a dd-MMM-yyyy string to epoch milliseconds at midnight of that day in the default
     * time zone, returning 0 when parsing fails; the filter compares order dates and chosen bounds
     * with it.
     */
    public static long convertTOMilliSeconds(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        long mSec = 0;
        try {
            Date mDate = sdf.parse(date);
            mSec = mDate.getTime();
            System.out.println("Date in milli :: " + mSec);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mSec;
    }
}
