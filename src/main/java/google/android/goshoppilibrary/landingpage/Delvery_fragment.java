/*
 * Builds one of two checkout tabs, home delivery at position 0 and store pickup at position 1, and
 * fills their time pickers from the selected store's hours for the current day. onCreateView first
 * calls storeTimings, which makes half-hour slots in 12-hour text, then rewrites those slots as
 * 24-hour H:mm. If now lies inside store hours, filterStoreTimings drops slots too close to now
 * and writes the rest back in 12-hour form. If a slot is left, the tab offers today's times;
 * otherwise it asks the host's storeTimingsTomorrow for tomorrow's list. Picks and notes go into
 * static fields here and in ProceedtoPayment, and every picker dialog opens through the host cast
 * to SuperCompatActivity.
 */
package google.android.goshoppilibrary.landingpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.Datafromserver.GetAddressAsync;
import google.android.goshoppilibrary.R;
import google.android.goshoppilibrary.payment.ProceedtoPayment;
import google.android.goshoppilibrary.superclass.SuperCompatActivity;
import google.android.goshoppilibrary.util.ApplicationHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lint flags fragments with a constructor that takes arguments, and newInstance hands this one the
 * Activity. The system makes it again (after a turn or a restart) with the no-argument
 * constructor, and onAttach then sets the Activity.
 */
@SuppressLint("ValidFragment")
public class Delvery_fragment extends Fragment {
	/**
	 * Bundle key for the tab index: newInstance stores it and onCreate reads it back. 0 builds the
	 * delivery tab, 1 the pickup tab, and any other value builds no view.
	 */
	private static final String ARG_POSITION = "position";
	private int position;
    /**
     * Slot lists shared through static fields. storeTimings fills deliveryTime with 12-hour text
     * and onCreateView rewrites it to 24-hour H:mm. filterStoreTimings then swaps in a new 12-hour
     * array and points pickupDeliveryTime at it, so after filtering both names hold the same
     * array.
     */
    public static String[] deliveryTime, pickupDeliveryTime;
	/**
	 * Choices for the pickup-day dialog: both days while the store is open now, and only the
	 * second list on the closed path.
	 */
	String[] pickupDay = { "Today", "Tomorrow" }, pickupDayAfterStoreTimings = { "Tomorrow" };
	/**
	 * Holder for the last built tab's views, replaced each time onCreateView inflates that tab;
	 * being public static, other classes can reach the widgets through it.
	 */
	public static Storepickup_checkout storepickup_checkout;
	public static Delivery_checkout delivery_checkout;
	/**
	 * Set by storeTimings to now as dd-MM-yyyy H:mm. The open check and filterStoreTimings read
	 * the part after the space, such as 14:05.
	 */
	String currentDateTime;
	SimpleDateFormat formatter;
	Activity activity;
	/**
	 * Checkout picks published statically: deliveryDate comes from the current_date argument in
	 * onCreate, and the time and address are copied from the delivery tab's views when that tab is
	 * built.
	 */
	public static String deliveryDate, selectedDeliveryTime, selectedDeliveryAddress;
	public static String otherDetails = "";
	List<String> filteredDeliveryTime;
    /**
     * Delivery time shown when the address lookup was started. As an instance field it outlives a
     * rebuild of this fragment's view, and onCreateView shows it instead of the first slot when it
     * is non-empty.
     */
    String strDeliveryTimePersistance = "";

	public Delvery_fragment() {
	}

	public Delvery_fragment(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Packs the tab index, the day key and the date text into the arguments, which survive
	 * re-creation. The Activity is only held in the field until onAttach sets it again.
	 */
	public static Delvery_fragment newInstance(int position, String currentDay, String currentDate, Activity activity) {
		Delvery_fragment f = new Delvery_fragment(activity);
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString("current_day", currentDay);
		b.putString("current_date", currentDate);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		// The static deliveryDate is the date the delivery tab's summary line shows when today's
		// slots are offered.
		deliveryDate = getArguments().getString("current_date");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast needs the host to be an Activity; the click handlers go on to cast it to
		// SuperCompatActivity.
		activity = (Activity) context;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		// Stays null when position is neither 0 nor 1, or when something throws before inflation,
		// because the final catch only prints the error; the fragment then has no view.
		View rootView = null;

		try {
			// Must come first: it fills deliveryTime and currentDateTime, which everything below
			// reads.
			storeTimings();
			// sdf12 reads a slot such as 09:30 pm, and sdf24 writes it as 21:30, or as 9:30 in the
			// morning, with no leading zero on the hour.
			final SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm aa", Locale.US);
			final SimpleDateFormat sdf24 = new SimpleDateFormat("H:mm", Locale.US);

			Date today = Calendar.getInstance().getTime();
			formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

			// Convert the 12-hour slots to 24-hour "H:mm" so they can be compared numerically
			String strFirstValue = deliveryTime[0];
			for (int i = 0; i < deliveryTime.length; i++) {
				try {
					String strTime = deliveryTime[i];
					// Only the first slot decides the spelling, so all slots must share it. The
					// "aa" parse reads Locale.US am/pm markers, as the store hours are written, in
					// any device language. A slot that fails to parse keeps its 12-hour text, and
					// the integer comparison below then throws.
					if (strFirstValue.contains("AM") || strFirstValue.contains("PM")) {
						strTime = strTime.replace("AM", "am");
						strTime = strTime.replace("PM", "pm");

					} else {
						strTime = strTime.replace("am", "a.m.");
						strTime = strTime.replace("pm", "p.m.");
					}
					Date dateObj = sdf12.parse(strTime);
					String newFormat = sdf24.format(dateObj);
					// Overwrites in place, so from here on deliveryTime holds 24-hour text until
					// filterStoreTimings replaces it.
					deliveryTime[i] = newFormat;
				} catch (final ParseException e) {
					e.printStackTrace();
				}
				
			}

			// Both sides are "H:mm" turned into integers, so 9:30 becomes 930 and 21:00 becomes
			// 2100. This branch runs only while now lies strictly between the first and last slot
			// and a slot of today is still the minimum delivery duration away. Before opening,
			// after closing, exactly on either bound, or with no such slot left, the tomorrow
			// branch runs instead.
			boolean openNow = Integer.parseInt(deliveryTime[0].replace(":", "")) < Integer.parseInt(currentDateTime.split(" ")[1].replace(":", ""))
					&& Integer.parseInt(deliveryTime[deliveryTime.length - 1].replace(":", "")) > Integer.parseInt(currentDateTime.split(" ")[1].replace(":", ""));
			if (openNow) {
				// Replaces deliveryTime with today's slots that can still be reached, in 12-hour
				// form, so the length test below counts the filtered slots.
				filterStoreTimings();
			}
			// With openNow false no filtering has run, so the else branch starts with the
			// unfiltered 24-hour list.
			if (openNow && deliveryTime.length > 0) {

				if (position == 0) {
					delivery_checkout = new Delivery_checkout();
					rootView = inflater.inflate(R.layout.delivery_checkout_inflator, container, false);
					rootView.setTag(delivery_checkout);

					delivery_checkout.delivery_time = (TextView) rootView.findViewById(R.id.delivery_time);
					// Empty on a first build; after an address lookup it holds the time the user
					// had shown.
					if (strDeliveryTimePersistance.isEmpty()) {
						delivery_checkout.delivery_time.setText(deliveryTime[0]);
					} else {
						delivery_checkout.delivery_time.setText(strDeliveryTimePersistance);
					}
					// Read once here; a later pick in the time dialog does not pass through this
					// line.
					selectedDeliveryTime = delivery_checkout.delivery_time.getText().toString();
					delivery_checkout.delivery_address = (TextView) rootView.findViewById(R.id.delivery_address);
					delivery_checkout.note_text_delivery = (EditText) rootView.findViewById(R.id.note_text_delivery);
					delivery_checkout.tvAddressDetails = (TextView) rootView.findViewById(R.id.tvAddressDetails);
					delivery_checkout.note_text_delivery.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {}
						@Override
						public void afterTextChanged(Editable s) {
							// Both tabs write their note into the same
							// ProceedtoPayment.deliveryNotes, so the field edited last wins.
							ProceedtoPayment.deliveryNotes = s.toString();
						}
					});

					delivery_checkout.deliver_address_text = (TextView) rootView.findViewById(R.id.order_delivery_time_text);
					delivery_checkout.deliver_address_text.setText("Your order will be delivered on " + deliveryDate + " at "
							+ delivery_checkout.delivery_time.getText().toString());

					// Preselects the first saved address only when ProceedtoPayment holds at least
					// one. Otherwise the address views keep their layout text and
					// selectedDeliveryAddress keeps its earlier value.
					if (ProceedtoPayment.deliveryAddress.length > 0) {
						delivery_checkout.delivery_address.setText(ProceedtoPayment.deliveryAddress[0]);
						selectedDeliveryAddress = ProceedtoPayment.deliveryAddress[0];
						delivery_checkout.tvAddressDetails.setText(ProceedtoPayment.strDeliveryAddress);
					}

					delivery_checkout.delvieryaddress_ll = (LinearLayout) rootView.findViewById(R.id.delvieryaddress_ll);
					delivery_checkout.delvierytime_ll = (LinearLayout) rootView.findViewById(R.id.delvierytime_ll);

					delivery_checkout.delvieryaddress_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							 // Saves the shown time first, so that when this view is built again
							 // the pick is restored instead of reset to the first slot.
							 strDeliveryTimePersistance = delivery_checkout.delivery_time.getText().toString();
							// Hands both the address line and the details view to the lookup task.
							new GetAddressAsync(activity).execute(delivery_checkout.delivery_address, delivery_checkout.tvAddressDetails);
						}
					});

					// Offers the filtered list for today and also passes the summary line, with a
					// key naming which picker is open.
					delivery_checkout.delvierytime_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((SuperCompatActivity) activity).setDeliverDialog(deliveryTime, delivery_checkout.delivery_time, delivery_checkout.deliver_address_text,
									"delivery_time");
						}
					});

				} else if (position == 1) {
					// Store pickup tab on the open path.
					storepickup_checkout = new Storepickup_checkout();
					rootView = inflater.inflate(R.layout.storepickup_checkout_inflator, container, false);
					rootView.setTag(storepickup_checkout);
					storepickup_checkout.pickup_day = (TextView) rootView.findViewById(R.id.pickup_day);
					storepickup_checkout.pickup_time_from = (TextView) rootView.findViewById(R.id.pickup_time_from);
					storepickup_checkout.pickup_time_to = (TextView) rootView.findViewById(R.id.pickup_time_to);
					storepickup_checkout.pickuptime_to_ll = (LinearLayout) rootView.findViewById(R.id.pickuptime_to_ll);
					storepickup_checkout.pickuptime_from_ll = (LinearLayout) rootView.findViewById(R.id.pickuptime_from_ll);
					storepickup_checkout.pickupdate_ll = (LinearLayout) rootView.findViewById(R.id.pickupdate_ll);
					storepickup_checkout.storePickuptime = (TextView) rootView.findViewById(R.id.storePickuptime);
					storepickup_checkout.note_text_pickup = (EditText) rootView.findViewById(R.id.note_text_pickup);
					storepickup_checkout.note_text_pickup.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {}
						@Override
						public void afterTextChanged(Editable s) {
							ProceedtoPayment.deliveryNotes = s.toString();
						}
					});

					storepickup_checkout.storePickuptime.setText("You can pick up your order on  between " + pickupDeliveryTime[0] + " and " + pickupDeliveryTime[0]);

					storepickup_checkout.pickuptime_to_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String[] TempPickupDeliveryTime;
							String strPickupDeliveryTime = "";
							
							// Offer "to" times later than the chosen "from" time, at most two hours after it.
							// Both compare as 24-hour HHMM numbers, so "09:30 PM" is 2130.
							String from = storepickup_checkout.pickup_time_from.getText().toString();
							// Example: 12:30 PM gives 1230 % 1200 + 1200 = 1230, and 12:15 AM
							// gives 15, so noon and midnight sort in order. The text must be a
							// time, a space and AM or PM; otherwise the parse throws inside this
							// click handler.
							int fromTime = Integer.parseInt(from.replace(":", "").split(" ")[0]) % 1200 + (from.split(" ")[1].equalsIgnoreCase("pm") ? 1200 : 0);
							// Adding 200 to the HHMM number moves two hours ahead, so 1045 becomes
							// 1245.
							int maxDifferenceBetweenFromAndTo = fromTime + 200;
							
							for (int i = 0; i < pickupDeliveryTime.length; i++) {
								int toTime = Integer.parseInt(pickupDeliveryTime[i].replace(":", "").split(" ")[0]) % 1200 + (pickupDeliveryTime[i].split(" ")[1].equalsIgnoreCase("pm") ? 1200 : 0);

								if (toTime > fromTime && toTime <= maxDifferenceBetweenFromAndTo) {
									// Candidates are joined into one #-separated string, cut of
									// the last # and split back into an array below.
									strPickupDeliveryTime += pickupDeliveryTime[i] + "#";
								}
							}

							if (strPickupDeliveryTime.endsWith("#")) {
								strPickupDeliveryTime = strPickupDeliveryTime.substring(0, strPickupDeliveryTime.length() - 1);
							}

							// With no later slot inside the window, only the from time is offered,
							// so the dialog never gets an empty list.
							if (strPickupDeliveryTime.isEmpty()) {
								TempPickupDeliveryTime = new String[] { storepickup_checkout.pickup_time_from.getText().toString() };
							} else {
								TempPickupDeliveryTime = strPickupDeliveryTime.split("#");
							}

							((SuperCompatActivity) activity).setDeliverDialog(TempPickupDeliveryTime, storepickup_checkout.pickup_time_to, null, "delivery_time_to");
						}
					});

					// The from picker offers the whole filtered list and also gets
					// storePickuptime, the line stating the pickup window.
					storepickup_checkout.pickuptime_from_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((SuperCompatActivity) activity).setDeliverDialog(pickupDeliveryTime, storepickup_checkout.pickup_time_from, storepickup_checkout.storePickuptime, "delivery_time_from");
						}
					});

					// Day picker offers Today and Tomorrow.
					storepickup_checkout.pickupdate_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((SuperCompatActivity) activity).setDeliverDialog(pickupDay, storepickup_checkout.pickup_day, null, "delivery_time_date");
						}
					});

				}
			} else {
				// Outside store hours: use tomorrow's timings
				if (position == 0) {
					((SuperCompatActivity) activity).storeTimingsTomorrow();
					// The local formatter and currentDateTime hide the fields, so the values from
					// storeTimings are left alone. Formatting with the date only and parsing it
					// back drops the time of day, then Calendar.add moves one day ahead and rolls
					// across month and year ends.
					SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

					String currentDateTime = formatter.format(today);
					String convertedDate = null;
					Calendar cal = Calendar.getInstance();
					try {
						cal.setTime(formatter.parse(currentDateTime));
						cal.add(Calendar.DATE, 1);
						convertedDate = formatter.format(cal.getTime());
						System.out.println("Date increase by one.." + convertedDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					delivery_checkout = new Delivery_checkout();
					rootView = inflater.inflate(R.layout.delivery_checkout_inflator, container, false);
					rootView.setTag(delivery_checkout);

					delivery_checkout.delivery_time = (TextView) rootView.findViewById(R.id.delivery_time);
					if (strDeliveryTimePersistance.isEmpty()) {
						// Tomorrow's first slot, from storeTimingsTomorrow above; the time picker
						// below offers the same list.
						delivery_checkout.delivery_time.setText(pickupDeliveryTime[0]);
					} else {
						delivery_checkout.delivery_time.setText(strDeliveryTimePersistance);
					}
					selectedDeliveryTime = delivery_checkout.delivery_time.getText().toString();
					delivery_checkout.delivery_address = (TextView) rootView.findViewById(R.id.delivery_address);
					delivery_checkout.deliver_address_text = (TextView) rootView.findViewById(R.id.order_delivery_time_text);
					delivery_checkout.note_text_delivery = (EditText) rootView.findViewById(R.id.note_text_delivery);
					delivery_checkout.tvAddressDetails = (TextView) rootView.findViewById(R.id.tvAddressDetails);
					delivery_checkout.note_text_delivery.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {}
						@Override
						public void afterTextChanged(Editable s) {
							ProceedtoPayment.deliveryNotes = s.toString();
						}
					});

					// Shows the next-day date computed above, not deliveryDate from the arguments.
					delivery_checkout.deliver_address_text.setText("Your order will be delivered on " + convertedDate + " at "
							+ delivery_checkout.delivery_time.getText().toString());

					if (ProceedtoPayment.deliveryAddress.length > 0) {
						delivery_checkout.delivery_address.setText(ProceedtoPayment.deliveryAddress[0]);
						selectedDeliveryAddress = ProceedtoPayment.deliveryAddress[0];
						delivery_checkout.tvAddressDetails.setText(ProceedtoPayment.strDeliveryAddress);
					}

					delivery_checkout.delvieryaddress_ll = (LinearLayout) rootView.findViewById(R.id.delvieryaddress_ll);
					delivery_checkout.delvierytime_ll = (LinearLayout) rootView.findViewById(R.id.delvierytime_ll);

					delivery_checkout.delvieryaddress_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							 strDeliveryTimePersistance = delivery_checkout.delivery_time.getText().toString();
							// Only the address line is handed to the lookup on this path, not the
							// details view.
							new GetAddressAsync(activity).execute(delivery_checkout.delivery_address);
						}
					});

					// Asks the host to rebuild tomorrow's slots each time before the dialog opens,
					// then offers pickupDeliveryTime.
					delivery_checkout.delvierytime_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((SuperCompatActivity) activity).storeTimingsTomorrow();
							((SuperCompatActivity) activity).setDeliverDialog(pickupDeliveryTime, delivery_checkout.delivery_time, delivery_checkout.deliver_address_text,
									"delivery_time");
						}
					});
					
				} else if (position == 1) {
					// Runs the duration filter on the current deliveryTime and points
					// pickupDeliveryTime at the result before the view is built.
					filterStoreTimings();
					
					storepickup_checkout = new Storepickup_checkout();
					rootView = inflater.inflate(R.layout.storepickup_checkout_inflator, container, false);
					rootView.setTag(storepickup_checkout);
					storepickup_checkout.pickup_day = (TextView) rootView.findViewById(R.id.pickup_day);
					// Preset to the single entry of the closed-day list, so the day shown matches
					// the only choice its dialog offers.
					storepickup_checkout.pickup_day.setText(pickupDayAfterStoreTimings[0]);
					storepickup_checkout.pickup_time_from = (TextView) rootView.findViewById(R.id.pickup_time_from);
					storepickup_checkout.pickup_time_to = (TextView) rootView.findViewById(R.id.pickup_time_to);
					storepickup_checkout.pickuptime_to_ll = (LinearLayout) rootView.findViewById(R.id.pickuptime_to_ll);
					storepickup_checkout.pickuptime_from_ll = (LinearLayout) rootView.findViewById(R.id.pickuptime_from_ll);
					storepickup_checkout.pickupdate_ll = (LinearLayout) rootView.findViewById(R.id.pickupdate_ll);
					storepickup_checkout.note_text_pickup = (EditText) rootView.findViewById(R.id.note_text_pickup);
					storepickup_checkout.note_text_pickup.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {}
						@Override
						public void afterTextChanged(Editable s) {
							ProceedtoPayment.deliveryNotes = s.toString();
						}
					});

					// Unlike the open path, the to picker here offers the whole list with no
					// two-hour window.
					storepickup_checkout.pickuptime_to_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((SuperCompatActivity) activity).storeTimingsTomorrow();
							((SuperCompatActivity) activity).setDeliverDialog(pickupDeliveryTime, storepickup_checkout.pickup_time_to, null, "delivery_time_to");
						}
					});

					storepickup_checkout.pickuptime_from_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((SuperCompatActivity) activity).storeTimingsTomorrow();
							((SuperCompatActivity) activity).setDeliverDialog(pickupDeliveryTime, storepickup_checkout.pickup_time_from, storepickup_checkout.storePickuptime,
									"delivery_time_from");
						}
					});

					// Only the tomorrow list is offered on this path.
					storepickup_checkout.pickupdate_ll.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							((SuperCompatActivity) activity).setDeliverDialog(pickupDayAfterStoreTimings, storepickup_checkout.pickup_day, null, "delivery_time_date");
						}
					});
					
				}
			}
		} catch (Exception ex) {
			// Parse and cast failures above land here, and the method returns rootView as far as
			// it got, which is null if nothing was inflated.
			ex.printStackTrace();
		}

		return rootView;
	}

	/** Builds half-hour delivery slots between the store's open and close times for the current day. */
	public void storeTimings() {
		try {
			// H:mm gives a 24-hour hour with no leading zero, such as 9:05 or 14:05, which later
			// becomes 905 or 1405.
			Date today = Calendar.getInstance().getTime();
			formatter = new SimpleDateFormat("dd-MM-yyyy H:mm");
			currentDateTime = formatter.format(today);
			

			// The day text is lowercased and used as a key prefix into the store's working-days
			// map: the day itself, day_open and day_close.
			String getCurrentDay = getArguments().getString("current_day");

			String storeOpenTime = "", storeCloseTime = "";

			getCurrentDay = getCurrentDay.toLowerCase();
			// Both branches read the same open and close keys.
			if (ApplicationHolder.selectedStoreWorkingDays.size() > 0 && ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay).equals("1")) {
				storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay + "_open");
				storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay + "_close");
			} else {
				storeOpenTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay + "_open");
				storeCloseTime = (String) ApplicationHolder.selectedStoreWorkingDays.get(getCurrentDay + "_close");
			}




			// Only the hour before the colon counts, and 12 is added to the closing hour. So open
			// 09:00 am and close 09:00 pm give 9 and 21, then 24 half-hours and 25 slots.
			int openTime = Integer.parseInt(storeOpenTime.split(":")[0]);
			int closeTime = Integer.parseInt(storeCloseTime.split(":")[0]) + 12;
			int totalTime = (closeTime - openTime) * 2;
			deliveryTime = new String[totalTime + 1];
			// The first and last slots are the map strings as stored; only the slots between them
			// are generated.
			deliveryTime[0] = storeOpenTime;

			// Each slot is 30 minutes after the previous one, written as two-digit hh:mm, a space
			// and am or pm. The split(" ")[1] lookups need that same shape in the open time.
			for (int i = 1; i < deliveryTime.length - 1; i++) {
				// Leaving the eleven o'clock hour: 11:30 am steps to 12:00 pm.
				if (Integer.parseInt(deliveryTime[i - 1].split(":")[0]) == 11 && Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) >= 30) {
					String hrs = "", min = "";

					if (String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[0]) + 1).length() == 1) {
						hrs = "0" + String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[0]) + 1);
					} else {
						hrs = String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[0]) + 1);
					}

					if (deliveryTime[i - 1].split(":")[1].split(" ")[1].equals("pm")) {
						if (String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30).length() == 1) {
							min = "0" + String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);
						} else {
							min = String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);
						}

						deliveryTime[i] = hrs + ":" + min + " am";
					} else {
						if (String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30).length() == 1) {
							min = "0" + String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
						} else {
							min = String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
						}

						deliveryTime[i] = hrs + ":" + min + " pm";
					}
				} else if (Integer.parseInt(deliveryTime[i - 1].split(":")[0]) == 12 && Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) >= 30) {

					// Leaving the twelve o'clock hour: 12:30 pm steps to 01:00 pm, keeping the am
					// or pm marker.
					String min = "";

					if (String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30).length() == 1) {
						min = "0" + String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
					} else {
						min = String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
					}

					if (deliveryTime[i - 1].split(":")[1].split(" ")[1].equals("pm")) {
						deliveryTime[i] = "01:" + min + " pm";
					} else {
						deliveryTime[i] = "01:" + min + " am";
					}
				} else {
					String hrs = "", min = "";

					// Ordinary step: before half past, add 30 minutes in the same hour, so 09:00
					// am becomes 09:30 am. Otherwise move to the next hour on the hour, so 09:30
					// am becomes 10:00 am, keeping the marker.
					if (Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) < 30) {
						if (deliveryTime[i - 1].split(":")[0].length() == 1) {
							hrs = "0" + deliveryTime[i - 1].split(":")[0];
						} else {
							hrs = deliveryTime[i - 1].split(":")[0];
						}
						if (String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30).length() == 1) {
							min = "0" + String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);
						} else {
							min = String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) + 30);
						}

						if (deliveryTime[i - 1].split(":")[1].split(" ")[1].equals("pm")) {
							deliveryTime[i] = hrs + ":" + min + " pm";
						} else {
							deliveryTime[i] = hrs + ":" + min + " am";
						}
					} else {
						if (String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[0]) + 1).length() == 1) {
							hrs = "0" + String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[0]) + 1);
						} else {
							hrs = String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[0]) + 1);
						}

						if (String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30).length() == 1) {
							min = "0" + String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
						} else {
							min = String.valueOf(Integer.parseInt(deliveryTime[i - 1].split(":")[1].split(" ")[0]) - 30);
						}

						if (deliveryTime[i - 1].split(":")[1].split(" ")[1].equals("pm")) {
							deliveryTime[i] = hrs + ":" + min + " pm";
						} else {
							deliveryTime[i] = hrs + ":" + min + " am";
						}
					}

				}
			}

			// Writes the closing time text into the final slot, so the list ends at the close
			// value whatever the stepping produced.
			deliveryTime[deliveryTime.length - 1] = storeCloseTime;

		} catch (Exception ex) {
			// If the throw comes before the new array is assigned, deliveryTime keeps its earlier
			// static value.
			ex.printStackTrace();
		}

	}

	/** Keeps only slots at least the store's minimum delivery duration from now, converted back to 12-hour format. */
	public void filterStoreTimings() {
		// Expects deliveryTime in 24-hour H:mm form and currentDateTime set by storeTimings; it
		// leaves 12-hour text such as 03:00 PM.
		final SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm aa", Locale.US);
		final SimpleDateFormat sdf24 = new SimpleDateFormat("H:mm", Locale.US);
		formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
		filteredDeliveryTime = new ArrayList<String>();
		 // The first word of storeMinDeliveryDuration is read as minutes, such as 45 from 45 min;
		 // a non-number there throws out of this method.
		 int StoreDeliveryDuration =
		 Integer.parseInt(ApplicationHolder.storeMinDeliveryDuration.split(" ")[0]);

		// The threshold is now plus the duration, carried into hours and written as an HHMM integer.
		// With now at 14:05 and a duration of "45 min" it is 1450, so 14:30 (1430) is dropped and
		// 15:00 (1500) kept; at 14:40 it is 1525, so 15:30 is the first slot kept.
		String[] now = currentDateTime.split(" ")[1].split(":");
		int earliest = Integer.parseInt(now[0]) * 60 + Integer.parseInt(now[1]) + StoreDeliveryDuration;
		earliest = earliest / 60 * 100 + earliest % 60;
		for (int i = 0; i < deliveryTime.length; i++) {
			// A slot loses its colon, so 9:30 becomes 930 and 15:00 becomes 1500, the same HHMM
			// scale as the threshold. At 23:50 with 45 minutes the threshold is 2435, above every
			// slot, so nothing is kept.
			if (Integer.parseInt(deliveryTime[i].replace(":", "")) >= earliest) {
				filteredDeliveryTime.add(deliveryTime[i]);
			}
		}
		// The array is rebuilt at the kept count. When nothing is kept it is empty, which the
		// length test in onCreateView treats as no slot left today.
		deliveryTime = new String[filteredDeliveryTime.size()];
		for (int i = 0; i < filteredDeliveryTime.size(); i++) {
			try {
				// sdf24 reads 15:00 and sdf12 writes 03:00 PM, with English AM and PM markers
				// because of Locale.US.
				Date dateObj = sdf24.parse(filteredDeliveryTime.get(i));
				String newFormat = sdf12.format(dateObj);
				deliveryTime[i] = newFormat;
			} catch (final ParseException e) {
				e.printStackTrace();
			}
		}
		// Both static names now refer to one array, so a change made through either name shows
		// through the other.
		pickupDeliveryTime = deliveryTime;
	}

	/**
	 * View holder for the delivery layout, filled field by field in onCreateView and set as the
	 * root view's tag.
	 */
	public class Delivery_checkout {
		TextView delivery_time, deliver_address_text;
		public TextView delivery_address, tvAddressDetails;
		LinearLayout delvieryaddress_ll, delvierytime_ll;
		EditText note_text_delivery;
	}

	/**
	 * View holder for the pickup layout, filled in onCreateView and set as the root view's tag.
	 */
	public class Storepickup_checkout {
		public TextView pickup_day, pickup_time_from, pickup_time_to;
		LinearLayout pickuptime_to_ll, pickuptime_from_ll, pickupdate_ll;
		EditText note_text_pickup;
		TextView storePickuptime;
	}

}
