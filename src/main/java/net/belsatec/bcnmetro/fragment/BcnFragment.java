/*
 * Drives the metro route-search screen: the user picks a line with one of eight image buttons, a
 * source stop from a spinner filled with that line's stations, and a destination typed into an
 * auto-complete box. The line buttons and the search button swap between three images (unselected,
 * touched, selected) through one lookup method, which also records the chosen line as a side
 * effect. Choices are kept in one EleccionUsuario object that the listeners fill and the search
 * handler reads. On search, the route comes back as a list of legs, each turned into an HTML
 * fragment, and the list is posted on the shared event bus as a RouteResultEvent.
 */
package net.belsatec.bcnmetro.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import net.belsatec.bcnmetro.MainActivity;
import net.belsatec.bcnmetro.R;
import net.belsatec.bcnmetro.bus.BcnMetroBus;
import net.belsatec.bcnmetro.dto.EleccionUsuario;
import net.belsatec.bcnmetro.dto.MessageDto;
import net.belsatec.bcnmetro.dto.MessageListDto;
import net.belsatec.bcnmetro.event.RouteResultEvent;
import net.belsatec.dijistraplanner.dto.FormattedMessageDto;
import net.belsatec.dijistraplanner.service.RouteService;
import net.belsatec.dijistraplanner.service.impl.RouteServiceImpl;

/**
 * Must be hosted by MainActivity, because the search handler casts getActivity() to it to reach
 * the tracker; the spinner, auto-complete box and search button are looked up through the activity
 * rather than through this fragment's own view.
 */
public class BcnFragment extends Fragment {

    /**
     * Action keys passed to getImageButtonDrawable to pick one of its three image families; they
     * are compared with equals, so any other string yields a null drawable.
     */
    private static final String ON_TOUCH = "ON_TOUCH";
    private static final String UN_SELECTED = "UN_SELECTED";
    private static final String SELECTED = "SELECTED";

    /**
     * Read once from the "current_page" argument in onCreate, and 0 when the argument is absent.
     */
    int mCurrentPage;

    private ImageButton radioL1, radioL2, radioL3, radioL4,
            radioL5, radioL9, radioL10, radioL11;

    /**
     * Ids of the eight line buttons, rebuilt in onViewCreated; unselectImageButtons walks this
     * list to reset every button except the chosen one.
     */
    private List<Integer> radioButtonsIds = new ArrayList<Integer>(0);

    /**
     * The line button currently chosen; radio_listener compares a click against it to tell a new
     * choice from a repeat tap. It starts as the L1 button.
     */
    private ImageButton mImageButtonAnterior;

    /**
     * Written only by getImageButtonDrawable when a line button's SELECTED image is requested, and
     * read by radio_listener right after that call.
     */
    private String selectedDefaultLine = "L1";

    /**
     * Holds the user's picks: source stop position, destination position and source line, filled
     * by the listeners below and read by the search handler.
     */
    private EleccionUsuario mEleccion = new EleccionUsuario();
    private Spinner mSpinnerSrc;
    private AutoCompleteTextView mAutoCompleteDst;
    private ImageButton mSearchButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle.
        mCurrentPage = getArguments().getInt("current_page", 0);

        // Registers this fragment on the shared bus instance, the same one the search handler
        // posts results to.
        BcnMetroBus.getBusInstance().register(this);
    }

    /**
     * Records the clicked position from the destination drop-down and hides the soft keyboard; the
     * search handler only checks that this value is non-null, and takes the destination name from
     * the typed text.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            mEleccion.setParadaDst(position);
            InputMethodManager in = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the auto-complete box identifies which window's keyboard to
            // close; flag 0 requests no special hide behaviour.
            in.hideSoftInputFromWindow(mAutoCompleteDst.getWindowToken(), 0);
        }
    };

    private AdapterView.OnItemSelectedListener item_listenerSrc = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Stores the spinner position, not the station name; the search handler turns it back
            // into a name with getItemAtPosition on the same spinner.
            mEleccion.setParadaSrc(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Handles a tap on a line button. A new button is highlighted and every other button reset,
     * then the line and the source spinner are switched. A tap on the button already chosen only
     * restores its SELECTED image, undoing the touched image set by onTouchListener.
     */
    private View.OnClickListener radio_listener = new View.OnClickListener() {
        public void onClick(View v) {
            ImageButton rb = (ImageButton) v;
            if (mImageButtonAnterior != rb) {
                // Must run before setLineaSrc, because asking for the SELECTED image is what
                // updates selectedDefaultLine; reversing the order would store the previous line.
                changeImageButtons(rb);
                mImageButtonAnterior = rb;
                mEleccion.setLineaSrc(selectedDefaultLine);
                cambiaComboSrc(selectedDefaultLine, getResources());
            } else {
                ((ImageButton) getActivity().findViewById(rb.getId()))
                        .setImageDrawable(getImageButtonDrawable(rb.getId(), SELECTED));
            }
        }
    };

    /**
     * Shows the touched image on any touch event, for line buttons and the search button alike;
     * the click handler later replaces it.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageButton rb = (ImageButton) v;
            ((ImageButton) getActivity().findViewById(rb.getId()))
                    .setImageDrawable(getImageButtonDrawable(rb.getId(), ON_TOUCH));
            // Returning false leaves the event unconsumed, so the button's own handling still runs
            // and the click listeners fire.
            return false;
        }
    };

    /**
     * Runs one search when the search button is clicked: validates the choices, computes the route
     * in this handler on the calling thread, formats each leg as HTML and posts the list on the
     * bus.
     */
    private View.OnClickListener search_listener = new View.OnClickListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            Integer paradaSrc = mEleccion.getParadaSrc();
            // Uses the stored position against the spinner's current adapter, so the position has
            // to belong to the station list shown now.
            String origen = (String) mSpinnerSrc.getItemAtPosition(paradaSrc);
            String destino = mAutoCompleteDst.getText().toString().trim();

            MainActivity main = (MainActivity) getActivity();
            
            // Both tracker calls run before validation, so every press is reported, including
            // rejected ones.
            main.getmGaTracker().sendView("/BcnMetroSearch_" + origen + "_" + destino);
            main.getmGaTracker().sendEvent("ui_action", "button_press", "search_button", 1L);
		        

            // Rejects a blank destination, a destination never picked from the drop-down, or one
            // equal to the trimmed origin; the search button just returns to its unselected image
            // and no route is computed.
            if ("".equals(destino) || mEleccion.getParadaDst() == null
                    || destino.equals(origen.trim())) {
                ((ImageButton) getActivity().findViewById(mSearchButton.getId()))
                        .setImageDrawable(getImageButtonDrawable(mSearchButton.getId(), UN_SELECTED));
            } else {
                // The button stays disabled from here until onResume re-enables it, unless the
                // route comes back null or empty and nothing is posted.
                mSearchButton.setEnabled(false);
                // Backslashes are stripped from both names inside getRoute before the service sees
                // them.
                List<FormattedMessageDto> fmtMessages = getRoute(origen, destino);
                // A null or empty result goes to the else branch below, which re-enables the
                // button and posts nothing.
                if (fmtMessages != null && fmtMessages.size() > 0) {
                    // Localised labels for origin, get-off, change-to, direction and
                    // end-of-journey, each prefixed with a non-breaking space and wrapped in
                    // italic, some also bold.
                    String origin = "&nbsp;<i><b>"
                            + getString(R.string.origen) + "</b></i><br/>";
                    String getdown = "&nbsp;<i>"
                            + getString(R.string.bajar) + " </i>";
                    String cambiasA = "&nbsp;<i>"
                            + getString(R.string.cambias) + " ";
                    String direcction = "&nbsp;<i>"
                            + getString(R.string.direction) + " </i>";
                    String endjourney = "&nbsp;<i><b>"
                            + getString(R.string.fin) + "</b></i><br/>";
                    List<MessageDto> messageList = new ArrayList<MessageDto>(0);
                    // Each leg falls into one of three cases: the first leg, a middle leg, or a
                    // last leg after the first. For example, three legs on L1, L3 and L5 yield
                    // four fragments: the origin, the change at leg two, the change to L5 (its
                    // line differs from L3), and the end.
                    for (int k = 0; k < fmtMessages.size(); k++) {
                        StringBuilder sb = new StringBuilder();
                        FormattedMessageDto msg = fmtMessages.get(k);
                        // The first leg prints the origin with its line and direction; when it is
                        // also the end, the last stop is added to the same fragment, so a one-leg
                        // route yields one fragment.
                        if (k == 0) {
                            if (msg.getTravelByLine() != null) {
                                sb.append(origin + "&nbsp;" + msg.getSource() + " (L"
                                        + msg.getTravelByLine() + ") <br/>");
                                sb.append(direcction + "&nbsp;" + msg.getDirection() + " ");
                            } else if (msg.getTravelByLines() != null) {
                                sb.append(origin + "&nbsp;" + msg.getSource() + " (L"
                                        + msg.getTravelByLines() + ") <br/>");
                                sb.append(direcction + "&nbsp;" + msg.getDirections() + " ");
                            }
                            if (msg.isEnd()) {
                                sb.append("<br/>" + endjourney + "&nbsp;"
                                        + msg.getLastStop() + "  ");
                            }
                            // Each MessageDto holds one HTML fragment; the prefixes above carry
                            // the &nbsp; and italic or bold markup.
                            messageList.add(new MessageDto(sb.toString()));

                        } else if (k > 0 && !msg.isEnd()) {
                            // A middle leg always prints where to get off, the line to change to,
                            // and the direction, all keyed on the leg's source stop.
                            sb.append(getdown + "&nbsp;" + msg.getSource() + " <br/>");

                            if (msg.getTravelByLine() != null) {
                                sb.append(cambiasA + "&nbsp;" + msg.getSource() + " (L"
                                        + msg.getTravelByLine() + ") <br/>");
                                sb.append(direcction + "&nbsp;" + msg.getDirection()
                                        + "  ");
                            } else if (msg.getTravelByLines() != null) {
                                sb.append(cambiasA + "&nbsp;" + msg.getSource() + " (L"
                                        + msg.getTravelByLines() + ") <br/>");
                                sb.append(direcction + "&nbsp;" + msg.getDirections()
                                        + "  ");
                            }
                            messageList.add(new MessageDto(sb.toString()));
                        } else if (k > 0 && msg.isEnd()) {
                            // The last leg is compared with the one before it; a change fragment
                            // is added only when the two share no line, then the end fragment
                            // follows.
                            FormattedMessageDto previousJourney = fmtMessages.get(k - 1);
                            if (previousJourney.getTravelByLine() != null) {
                                if (msg.getTravelByLine() != null) {
                                    if (previousJourney.getTravelByLine() != msg
                                            .getTravelByLine()) {
                                        sb.append(getdown + "&nbsp;" + msg.getSource()
                                                + " <br/>");
                                        sb.append(cambiasA + "&nbsp;" + msg.getSource()
                                                + " (L" + msg.getTravelByLine()
                                                + ") <br/>");
                                        sb.append(direcction + "&nbsp;"
                                                + msg.getDirection() + "  ");
                                        messageList.add(new MessageDto(sb.toString()));
                                        // The change fragment has already been added, so the
                                        // builder is renewed to keep it out of the end fragment
                                        // appended below.
                                        sb = new StringBuilder();
                                    }
                                } else if (msg.getTravelByLines() != null
                                        && !msg.getTravelByLines()
                                        .contains(
                                                previousJourney
                                                        .getTravelByLine())) {
                                    // Previous leg on one line, this leg on several: a change is
                                    // printed only when none of this leg's lines is the previous
                                    // line.
                                    sb.append(getdown + "&nbsp;" + msg.getSource()
                                            + " <br/>");
                                    sb.append(cambiasA + "&nbsp;" + msg.getSource() + " (L"
                                            + msg.getTravelByLines() + ") <br/>");
                                    sb.append(direcction + "&nbsp;" + msg.getDirections()
                                            + "  ");
                                    messageList.add(new MessageDto(sb.toString()));
                                    sb = new StringBuilder();
                                }

                            } else if (previousJourney.getTravelByLines() != null) {
                                // Previous leg on several lines: with a single line here, a change
                                // is printed only when that line is not among the previous ones.
                                if (msg.getTravelByLine() != null) {
                                    if (!previousJourney.getTravelByLines()
                                            .contains(msg.getTravelByLine())) {
                                        sb.append(getdown + "&nbsp;" + msg.getSource()
                                                + " <br/>");
                                        sb.append(cambiasA + "&nbsp;" + msg.getSource()
                                                + " (L" + msg.getTravelByLine()
                                                + ") <br/>");
                                        sb.append(direcction + "&nbsp;"
                                                + msg.getDirection() + "  ");
                                        messageList.add(new MessageDto(sb.toString()));
                                        sb = new StringBuilder();
                                    }
                                } else if (msg.getTravelByLines() != null) {
                                    // With several lines on both legs, any shared line counts as
                                    // staying on the train; for example previous {1, 3} and
                                    // current {3, 5} share 3, so no change fragment is added.
                                    boolean contains = false;
                                    for (Integer line : msg.getTravelByLines()) {
                                        if (previousJourney.getTravelByLines().contains(line)) {
                                            contains = true;
                                        }
                                    }
                                    if (!contains) {
                                        sb.append(getdown + "&nbsp;" + msg.getSource()
                                                + " <br/>");
                                        sb.append(cambiasA + "&nbsp;"
                                                + msg.getSource()
                                                + " (L"
                                                + msg.getTravelByLines()
                                                + ") <br/>");
                                        sb.append(direcction + "&nbsp;"
                                                + msg.getDirections() + "  ");
                                        messageList.add(new MessageDto(sb.toString()));
                                        sb = new StringBuilder();
                                    }
                                }

                            }
                            // The end fragment shows the last stop, plus the line only when the
                            // leg has a single line; with neither field set the builder stays
                            // empty.
                            if (msg.getTravelByLine() != null) {
                                sb.append(endjourney + "&nbsp;" + msg.getLastStop()
                                        + " (L" + msg.getTravelByLine() + ") <br/>");
                            } else if (msg.getTravelByLines() != null) {
                                sb.append(endjourney + "&nbsp;" + msg.getLastStop()
                                        + "  ");
                            }

                            // Added even when empty, so each last leg always contributes one end
                            // entry.
                            messageList.add(new MessageDto(sb.toString()));
                        }
                    }
                    // The SELECTED image marks a search whose result was posted; the button stays
                    // disabled until onResume.
                    mSearchButton.setImageDrawable(getImageButtonDrawable(mSearchButton.getId(), SELECTED));
                    BcnMetroBus.getBusInstance().post(new RouteResultEvent(new MessageListDto(messageList)));
                } else {
                    // Re-enables the button here because no result was posted, so the user can try
                    // again.
                    mSearchButton.setEnabled(true);
                    mSearchButton.setImageDrawable(getImageButtonDrawable(mSearchButton.getId(), UN_SELECTED));
                }
            }
        }

    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.radio_group, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared first so a recreated view does not add the eight ids a second time.
        radioButtonsIds.clear();
        radioL1 = (ImageButton) view.findViewById(R.id.radioButton1);
        radioL2 = (ImageButton) view.findViewById(R.id.radioButton2);
        radioL3 = (ImageButton) view.findViewById(R.id.radioButton3);
        radioL4 = (ImageButton) view.findViewById(R.id.radioButton4);
        radioL5 = (ImageButton) view.findViewById(R.id.radioButton5);
        radioL9 = (ImageButton) view.findViewById(R.id.radioButton9);
        radioL10 = (ImageButton) view.findViewById(R.id.radioButton10);
        radioL11 = (ImageButton) view.findViewById(R.id.radioButton11);

        radioButtonsIds.add(R.id.radioButton1);
        radioButtonsIds.add(R.id.radioButton2);
        radioButtonsIds.add(R.id.radioButton3);
        radioButtonsIds.add(R.id.radioButton4);
        radioButtonsIds.add(R.id.radioButton5);
        radioButtonsIds.add(R.id.radioButton9);
        radioButtonsIds.add(R.id.radioButton10);
        radioButtonsIds.add(R.id.radioButton11);

        ArrayAdapter<CharSequence> adapterSrc = ArrayAdapter
                .createFromResource(getActivity(), R.array.linea1,
                        android.R.layout.simple_spinner_item);

        // Looked up through the activity, so these ids must already resolve in the activity's view
        // hierarchy when this callback runs.
        mSpinnerSrc = (Spinner) getActivity().findViewById(R.id.spinnerSrc);
        mSpinnerSrc.setAdapter(adapterSrc);
        mSpinnerSrc.setOnItemSelectedListener(item_listenerSrc);

        ArrayAdapter<CharSequence> adapterDst = ArrayAdapter
                .createFromResource(getActivity(), R.array.todas,
                        android.R.layout.simple_spinner_item);
        mAutoCompleteDst = (AutoCompleteTextView) getActivity().findViewById(
                R.id.spinnerDst);
        mAutoCompleteDst.setAdapter(adapterDst);
        mAutoCompleteDst.setOnItemClickListener(itemClickListener);

        mSearchButton = ((ImageButton) getActivity().findViewById(
                R.id.buton_cercar));
        // The search button gets its listeners once here, while the line buttons get theirs in
        // onResume.
        mSearchButton.setOnClickListener(search_listener);
        mSearchButton.setOnTouchListener(onTouchListener);

        // Makes a first tap on L1 count as a repeat tap, so it only refreshes the image without
        // reloading the spinner.
        mImageButtonAnterior = radioL1;
    }

    /**
     * Highlights the chosen button, which also records its line in selectedDefaultLine, then
     * resets all other line buttons.
     */
    private void changeImageButtons(ImageButton selectedImageButton) {
        ((ImageButton) getActivity().findViewById(selectedImageButton.getId()))
                .setImageDrawable(getImageButtonDrawable(selectedImageButton.getId(), SELECTED));
        unselectImageButtons(selectedImageButton);
    }

    private void unselectImageButtons(ImageButton selectedImageButton) {
        // Iterates over a copy of the id list, so the loop does not walk radioButtonsIds itself.
        List<Integer> copyOfIds = new ArrayList<Integer>();
        copyOfIds.addAll(radioButtonsIds);
        for (Integer radioId : copyOfIds) {
            // The Integer id is unboxed to compare with the int id, so ids are compared by value.
            if (radioId != selectedImageButton.getId()) {
                ((ImageButton) getActivity()
                        .findViewById(radioId))
                        .setImageDrawable(getImageButtonDrawable(radioId, UN_SELECTED));
            }
        }
    }

    // Asking for a line button's SELECTED image also records that line as the current one
    @SuppressWarnings("deprecation")
    private Drawable getImageButtonDrawable(int buttonId, String action) {
        // Maps a button id and action to a drawable: SELECTED uses the "_3" images, UN_SELECTED
        // the plain ones, ON_TOUCH the "_2" ones. An unknown id or action leaves the result null.
        Drawable selected = null;
        if (SELECTED.equals(action)) {
            switch (buttonId) {
                case R.id.buton_cercar:
                    selected = getActivity().getResources().getDrawable(R.drawable.buscar_3);
                    break;
                case R.id.radioButton1:
                    selectedDefaultLine = "L1";
                    selected = getActivity().getResources().getDrawable(R.drawable.l1_3);
                    break;
                case R.id.radioButton2:
                    selectedDefaultLine = "L2";
                    selected = getActivity().getResources().getDrawable(R.drawable.l2_3);
                    break;
                case R.id.radioButton3:
                    selectedDefaultLine = "L3";
                    selected = getActivity().getResources().getDrawable(R.drawable.l3_3);
                    break;
                case R.id.radioButton4:
                    selectedDefaultLine = "L4";
                    selected = getActivity().getResources().getDrawable(R.drawable.l4_3);
                    break;
                case R.id.radioButton5:
                    selectedDefaultLine = "L5";
                    selected = getActivity().getResources().getDrawable(R.drawable.l5_3);
                    break;
                case R.id.radioButton9:
                    selectedDefaultLine = "L9";
                    selected = getActivity().getResources().getDrawable(R.drawable.l9_3);
                    break;
                case R.id.radioButton10:
                    selectedDefaultLine = "L10";
                    selected = getActivity().getResources().getDrawable(R.drawable.l10_3);
                    break;
                case R.id.radioButton11:
                    selectedDefaultLine = "L11";
                    selected = getActivity().getResources().getDrawable(R.drawable.l11_3);
                    break;
                default:
                    break;
            }
        } else if (UN_SELECTED.equals(action)) {
            switch (buttonId) {
                case R.id.buton_cercar:
                    selected = getActivity().getResources().getDrawable(R.drawable.buscar);
                    break;
                case R.id.radioButton1:
                    selected = getActivity().getResources().getDrawable(R.drawable.l1);
                    break;
                case R.id.radioButton2:
                    selected = getActivity().getResources().getDrawable(R.drawable.l2);
                    break;
                case R.id.radioButton3:
                    selected = getActivity().getResources().getDrawable(R.drawable.l3);
                    break;
                case R.id.radioButton4:
                    selected = getActivity().getResources().getDrawable(R.drawable.l4);
                    break;
                case R.id.radioButton5:
                    selected = getActivity().getResources().getDrawable(R.drawable.l5);
                    break;
                case R.id.radioButton9:
                    selected = getActivity().getResources().getDrawable(R.drawable.l9);
                    break;
                case R.id.radioButton10:
                    selected = getActivity().getResources().getDrawable(R.drawable.l10);
                    break;
                case R.id.radioButton11:
                    selected = getActivity().getResources().getDrawable(R.drawable.l11);
                    break;
                default:
                    break;
            }
        } else if (ON_TOUCH.equals(action)) {
            switch (buttonId) {
                case R.id.buton_cercar:
                    selected = getActivity().getResources().getDrawable(R.drawable.buscar_2);
                    break;
                case R.id.radioButton1:
                    selected = getActivity().getResources().getDrawable(R.drawable.l1_2);
                    break;
                case R.id.radioButton2:
                    selected = getActivity().getResources().getDrawable(R.drawable.l2_2);
                    break;
                case R.id.radioButton3:
                    selected = getActivity().getResources().getDrawable(R.drawable.l3_2);
                    break;
                case R.id.radioButton4:
                    selected = getActivity().getResources().getDrawable(R.drawable.l4_2);
                    break;
                case R.id.radioButton5:
                    selected = getActivity().getResources().getDrawable(R.drawable.l5_2);
                    break;
                case R.id.radioButton9:
                    selected = getActivity().getResources().getDrawable(R.drawable.l9_2);
                    break;
                case R.id.radioButton10:
                    selected = getActivity().getResources().getDrawable(R.drawable.l10_2);
                    break;
                case R.id.radioButton11:
                    selected = getActivity().getResources().getDrawable(R.drawable.l11_2);
                    break;
                default:
                    break;
            }
        }
        return selected;
    }

    /**
     * Reloads the source spinner with the station array of the given line, chosen by comparing
     * selecLinea with the localised line names from resources. The spinner is looked up again and
     * its listener set again before the new adapter is attached.
     */
    public void cambiaComboSrc(String selecLinea, Resources res) {

        ArrayAdapter<CharSequence> adapter = null;
        mSpinnerSrc = (Spinner) getActivity().findViewById(R.id.spinnerSrc);
        mSpinnerSrc.setOnItemSelectedListener(item_listenerSrc);

        String l1 = res.getString(R.string.l1);
        String l2 = res.getString(R.string.l2);
        String l3 = res.getString(R.string.l3);
        String l4 = res.getString(R.string.l4);
        String l5 = res.getString(R.string.l5);
        String l9 = res.getString(R.string.l9);
        String l10 = res.getString(R.string.l10);
        String l11 = res.getString(R.string.l11);


        // Only an exact string match selects a list; the eight comparisons run in order and stop
        // at the first match.
        if (selecLinea.equals(l1)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea1, android.R.layout.simple_spinner_item);
        } else if (selecLinea.equals(l2)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea2, android.R.layout.simple_spinner_item);
        } else if (selecLinea.equals(l3)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea3, android.R.layout.simple_spinner_item);
        } else if (selecLinea.equals(l4)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea4, android.R.layout.simple_spinner_item);
        } else if (selecLinea.equals(l5)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea5, android.R.layout.simple_spinner_item);
        } else if (selecLinea.equals(l9)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea9, android.R.layout.simple_spinner_item);
        } else if (selecLinea.equals(l10)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea10, android.R.layout.simple_spinner_item);
        } else if (selecLinea.equals(l11)) {
            adapter = ArrayAdapter.createFromResource(getActivity(), R.array.linea11, android.R.layout.simple_spinner_item);
        }

        // Sets the drop-down row layout for the new adapter before it replaces the old one on the
        // spinner.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSrc.setAdapter(adapter);
    }

    private List<FormattedMessageDto> getRoute(String source, String target) {
        // Removes every backslash from both names before the lookup.
        source = source.replace("\\", "");
        target = target.replace("\\", "");
        // A new service instance is made for each search; nothing is kept between calls.
        RouteService route = new RouteServiceImpl();
        return route.getRoute(source, target);
    }

    /**
     * Attaches the click and touch listeners to all eight line buttons on every resume, then
     * resets the search button.
     */
    @Override
    public void onResume() {
        super.onResume();
        radioL1.setOnClickListener(radio_listener);
        radioL2.setOnClickListener(radio_listener);
        radioL3.setOnClickListener(radio_listener);
        radioL4.setOnClickListener(radio_listener);
        radioL5.setOnClickListener(radio_listener);
        radioL9.setOnClickListener(radio_listener);
        radioL10.setOnClickListener(radio_listener);
        radioL11.setOnClickListener(radio_listener);

        radioL1.setOnTouchListener(onTouchListener);
        radioL2.setOnTouchListener(onTouchListener);
        radioL3.setOnTouchListener(onTouchListener);
        radioL4.setOnTouchListener(onTouchListener);
        radioL5.setOnTouchListener(onTouchListener);
        radioL9.setOnTouchListener(onTouchListener);
        radioL10.setOnTouchListener(onTouchListener);
        radioL11.setOnTouchListener(onTouchListener);

        // Undoes the disabling done by a successful search, so returning to this screen allows a
        // new search.
        mSearchButton.setEnabled(true);
        mSearchButton.setImageDrawable(getImageButtonDrawable(mSearchButton.getId(), UN_SELECTED));
    }
}
