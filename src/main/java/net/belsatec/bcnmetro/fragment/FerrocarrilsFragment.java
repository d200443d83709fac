/*
 * Lets the user choose one of three lines (L6, L7, L8) with image buttons, a source stop from a
 * spinner and a destination from an autocomplete field, then computes a route and publishes it.
 * Line buttons swap drawables through getImageButtonDrawable, which also records the chosen line
 * in selectedDefaultLine, and the radio listener then reloads the source spinner through
 * cambiaComboSrc. Listeners store indexes in mEleccion, which the search listener reads together
 * with the widget texts. A search calls RouteServiceImpl, turns each route step into an HTML row
 * and posts the rows as a RouteResultEvent on the shared bus. onViewCreated binds every widget the
 * listeners use, so it must run before any of them fires.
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

import net.belsatec.bcnmetro.R;
import net.belsatec.bcnmetro.bus.BcnMetroBus;
import net.belsatec.bcnmetro.dto.EleccionUsuario;
import net.belsatec.bcnmetro.dto.MessageDto;
import net.belsatec.bcnmetro.dto.MessageListDto;
import net.belsatec.bcnmetro.event.RouteResultEvent;
import net.belsatec.dijistraplanner.dto.FormattedMessageDto;
import net.belsatec.dijistraplanner.service.RouteService;
import net.belsatec.dijistraplanner.service.impl.RouteServiceImpl;

public class FerrocarrilsFragment extends Fragment {

	private Spinner mSpinnerSrc;
	private AutoCompleteTextView mAutoCompleteDst;
	private ImageButton radioL6;
	private ImageButton radioL7;
	private ImageButton radioL8;
	/**
	 * Button currently treated as selected; the radio listener compares the tapped button against
	 * it to tell a new choice from a repeat tap.
	 */
	private ImageButton mImageButtonAnterior;
	/**
	 * Ids of the three line buttons, refilled in onViewCreated; unselectImageButtons walks this
	 * list to reset every button except the chosen one.
	 */
	private List<Integer> radioButtonsIds = new ArrayList<Integer>(0);
	/**
	 * Line name of the button last drawn as SELECTED; it starts as L6 to match the first spinner
	 * contents and the initial mImageButtonAnterior.
	 */
	private String selectedDefaultLine = "L6";
	/**
	 * Receives stop indexes from the listeners; paradaDst stays null until a destination is picked
	 * from the dropdown.
	 */
	private EleccionUsuario mEleccion = new EleccionUsuario();
	private ImageButton mSearchButton;

	/**
	 * Drawable states understood by getImageButtonDrawable; any other value yields a null
	 * drawable.
	 */
	private final static String ON_TOUCH = "ON_TOUCH";
	private final static String SELECTED = "SELECTED";
	private final static String UN_SELECTED = "UN_SELECTED";

	int mCurrentPage;

	/**
	 * Listener del campo de Destino.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Before a search, this position is only checked for being non-null; the destination
			// name itself is read from the field's text.
			mEleccion.setParadaDst(position);
		}
	};

	/**
	 * Listener del spinner de Origen.
	 */
	private AdapterView.OnItemSelectedListener item_listenerSrc = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Index into the spinner's current adapter; the search listener passes it to
			// getItemAtPosition to get the origin name.
			mEleccion.setParadaSrc(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private View.OnClickListener radio_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ImageButton rb = (ImageButton) v;

			// A different button starts a full line change; a repeat tap on the current button
			// only redraws it as SELECTED, undoing the ON_TOUCH drawable set by the touch
			// listener.
			if (mImageButtonAnterior != rb) {
				// Must run before selectedDefaultLine is read below, because drawing the SELECTED
				// state is what updates that field.
				changeImageButtons(rb);

				mImageButtonAnterior = rb;

				// Both steps use the line just recorded; for example, tapping radioButton7 stores
				// L7, which cambiaComboSrc compares with the l7 string to load the linea2 stop
				// list.
				mEleccion.setLineaSrc(selectedDefaultLine);

				cambiaComboSrc(selectedDefaultLine, getResources());
			} else {
				((ImageButton) getActivity().findViewById(rb.getId()))
						.setImageDrawable(getImageButtonDrawable(rb.getId(),
								SELECTED));
			}
		}
	};

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageButton rb = (ImageButton) v;
			((ImageButton) getActivity().findViewById(rb.getId()))
					.setImageDrawable(getImageButtonDrawable(rb.getId(),
							ON_TOUCH));
			// Returning false leaves the event unconsumed, so the click listener still runs after
			// the pressed drawable is shown.
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The page number comes from the arguments Bundle, which must be set before onCreate; it
		// is 0 when the key is absent.
		mCurrentPage = getArguments().getInt("current_page", 0);
		// Registers with the single bus that the search listener posts RouteResultEvent to.
		BcnMetroBus.getBusInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.ferrocarrils_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Cleared first so that a recreated view does not add the three ids a second time.
		radioButtonsIds.clear();

		/* RadioButtons */
		radioL6 = (ImageButton) view
				.findViewById(R.id.radioButton6);
		radioL7 = (ImageButton) view
				.findViewById(R.id.radioButton7);
		radioL8 = (ImageButton) view
				.findViewById(R.id.radioButton8);

		addListenersToButtons();

		radioButtonsIds.add(R.id.radioButton6);
		radioButtonsIds.add(R.id.radioButton7);
		radioButtonsIds.add(R.id.radioButton8);

		/* Spinners */
		ArrayAdapter<CharSequence> adapterSrc = ArrayAdapter
				.createFromResource(getActivity(), R.array.linea1,
						android.R.layout.simple_spinner_item);

		mSpinnerSrc = (Spinner) getActivity().findViewById(R.id.spinnerSrc);

		// Starts with the linea1 stops, the same list cambiaComboSrc loads for L6, the default
		// line.
		mSpinnerSrc.setAdapter(adapterSrc);
		mSpinnerSrc.setOnItemSelectedListener(item_listenerSrc);

		ArrayAdapter<CharSequence> adapterDst = ArrayAdapter
				.createFromResource(getActivity(), R.array.todas,
						android.R.layout.simple_spinner_item);

		mAutoCompleteDst = (AutoCompleteTextView) getActivity().findViewById(
				R.id.spinnerDst);
		
		mAutoCompleteDst.setAdapter(adapterDst);

		// Not focusable until tapped, so the keyboard does not open on its own; the click handler
		// below enables focus and shows the keyboard.
		mAutoCompleteDst.setFocusable(false);
		mAutoCompleteDst.setOnItemClickListener(itemClickListener);
		mAutoCompleteDst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAutoCompleteDst.setFocusable(true);
				mAutoCompleteDst.setFocusableInTouchMode(true);
				mAutoCompleteDst.requestFocus();
				
				 InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				   im.showSoftInput(mAutoCompleteDst,InputMethodManager.SHOW_IMPLICIT);
			}
		});

		mSearchButton = (ImageButton) getActivity().findViewById(
				R.id.buton_cercar);
		mSearchButton.setOnClickListener(search_listener);
		mSearchButton.setOnTouchListener(onTouchListener);

		// L6 counts as already chosen, so a first tap on it takes the repeat-tap branch and does
		// not reload the spinner.
		mImageButtonAnterior = radioL6;
	}

	private void changeImageButtons(ImageButton selectedImageButton) {
		((ImageButton) getActivity().findViewById(selectedImageButton.getId()))
				.setImageDrawable(getImageButtonDrawable(
						selectedImageButton.getId(), SELECTED));

		// The selected drawable is set first, which also records the line, and then the other
		// buttons are reset.
		unselectImageButtons(selectedImageButton);
	}

	private void unselectImageButtons(ImageButton selectedImageButton) {
		List<Integer> copyOfIds = new ArrayList<Integer>();
		copyOfIds.addAll(radioButtonsIds);
		for (Integer radioId : copyOfIds) {
			if (radioId.intValue() != selectedImageButton.getId()) {
				((ImageButton) getActivity().findViewById(radioId))
						.setImageDrawable(getImageButtonDrawable(radioId,
								UN_SELECTED));
			}
		}
	}

	/**
	 * Maps a button id and a state to a drawable: SELECTED uses the _3 images, ON_TOUCH the _2
	 * images and UN_SELECTED the plain ones. Only the SELECTED case changes state, setting
	 * selectedDefaultLine for the three line buttons but not for the search button. An unknown id
	 * or action returns null.
	 */
	private Drawable getImageButtonDrawable(int buttonId, String action) {
		Drawable selected = null;

		if (SELECTED.equals(action)) {
			switch (buttonId) {
			case R.id.radioButton6:
				selectedDefaultLine = "L6";
				selected = getActivity().getResources().getDrawable(
						R.drawable.l6_3);
				break;
			case R.id.radioButton7:
				selectedDefaultLine = "L7";
				selected = getActivity().getResources().getDrawable(
						R.drawable.l7_3);
				break;
			case R.id.radioButton8:
				selectedDefaultLine = "L8";
				selected = getActivity().getResources().getDrawable(
						R.drawable.l8_3);
				break;
			case R.id.buton_cercar:
				selected = getActivity().getResources().getDrawable(
						R.drawable.buscar_3);
				break;
			}

		} else if (UN_SELECTED.equals(action)) {
			switch (buttonId) {
			case R.id.radioButton6:
				selected = getActivity().getResources().getDrawable(
						R.drawable.l6);
				break;
			case R.id.radioButton7:
				selected = getActivity().getResources().getDrawable(
						R.drawable.l7);
				break;
			case R.id.radioButton8:
				selected = getActivity().getResources().getDrawable(
						R.drawable.l8);
				break;
			case R.id.buton_cercar:
				selected = getActivity().getResources().getDrawable(
						R.drawable.buscar);
				break;
			}
		} else if (ON_TOUCH.equals(action)) {
			switch (buttonId) {
			case R.id.radioButton6:
				selected = getActivity().getResources().getDrawable(
						R.drawable.l6_2);
				break;
			case R.id.radioButton7:
				selected = getActivity().getResources().getDrawable(
						R.drawable.l7_2);
				break;
			case R.id.radioButton8:
				selected = getActivity().getResources().getDrawable(
						R.drawable.l8_2);
				break;
			case R.id.buton_cercar:
				selected = getActivity().getResources().getDrawable(
						R.drawable.buscar_2);
				break;
			}
		}

		return selected;
	}

	/**
	 * Aquí se cambian los datos del Spinner (combo para elegir la parada)
	 */
	public void cambiaComboSrc(String selecLinea, Resources res) {

		ArrayAdapter<CharSequence> adapter = null;
		// Looks the spinner up again and re-attaches the listener before its adapter is swapped.
		mSpinnerSrc = (Spinner) getActivity().findViewById(R.id.spinnerSrc);
		mSpinnerSrc.setOnItemSelectedListener(item_listenerSrc);

		String l6 = res.getString(R.string.l6);
		String l7 = res.getString(R.string.l7);
		String l8 = res.getString(R.string.l8);
		
		// L6, L7 and L8 load the linea1, linea2 and linea3 arrays; an adapter is created only when
		// selecLinea equals one of the three line strings.
		if (selecLinea.equals(l6)) {
			adapter = ArrayAdapter.createFromResource(getActivity(),
					R.array.linea1, android.R.layout.simple_spinner_item);
		} else if (selecLinea.equals(l7)) {
			adapter = ArrayAdapter.createFromResource(getActivity(),
					R.array.linea2, android.R.layout.simple_spinner_item);
		} else if (selecLinea.equals(l8)) {
			adapter = ArrayAdapter.createFromResource(getActivity(),
					R.array.linea3, android.R.layout.simple_spinner_item);
		}

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpinnerSrc.setAdapter(adapter);
	}

	/**
	 * Listener del botón de búsqueda
	 */
	private View.OnClickListener search_listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The origin name is the spinner item at the stored index; the destination is the
			// typed text, trimmed.
			Integer paradaSrc = mEleccion.getParadaSrc();
			String origen = (String) mSpinnerSrc.getItemAtPosition(paradaSrc);
			String destino = mAutoCompleteDst.getText().toString().trim();

			// Searches only when the destination is non-empty, has been picked from the dropdown
			// at least once and differs from the origin; otherwise the search button is drawn
			// unselected.
			if (!"".equals(destino) && mEleccion.getParadaDst() != null && !destino.equals(origen.trim())) {
				List<FormattedMessageDto> fmtMessages = getRoute(origen, destino);
				// A null or empty route posts nothing and leaves the button drawing unchanged.
				if (fmtMessages != null && fmtMessages.size() > 0) {

					// HTML fragments shared by every row; RouteAdapter renders them with
					// Html.fromHtml.
					String origin = "&nbsp;<i><b>"
							+ getString(R.string.origen) + "</b></i>";
					String getdown = "&nbsp;<i>" + getString(R.string.bajar)
							+ " </i>";
					String cambiasA = "&nbsp;<i>" + getString(R.string.cambias)
							+ " ";
					String direcction = "&nbsp;<i>"
							+ getString(R.string.direction) + " </i>";
					String endjourney = "&nbsp;<i><b>"
							+ getString(R.string.fin) + "</b></i>";

					List<MessageDto> messageList = new ArrayList<MessageDto>(0);

					// One row per step: k = 0 is the start, later steps that are not the end are
					// line changes, and a later end step closes the trip. With three steps, row 1
					// gives origin, line and direction, row 2 says where to get off and which line
					// to change to, and row 3 shows the last stop.
					for (int k = 0; k < fmtMessages.size(); k++) {
						StringBuilder sb = new StringBuilder();
						FormattedMessageDto msg = fmtMessages.get(k);
						if (k == 0) {// Print first message
							// travelByLine and travelByLines are alternatives, and the single-line
							// form is checked first.
							if (msg.getTravelByLine() != null) {
								sb.append(origin + "&nbsp;" + msg.getSource()
										+ " (L" + msg.getTravelByLine()
										+ ") <br/>");
								sb.append(direcction + "&nbsp;"
										+ msg.getDirection() + " ");
							} else if (msg.getTravelByLines() != null) {
								sb.append(origin + "&nbsp;" + msg.getSource()
										+ " (L" + msg.getTravelByLines()
										+ ") <br/>");
								sb.append(direcction + "&nbsp;"
										+ msg.getDirections() + " ");
							}

							// A one-step route is both start and end, so its single row also
							// carries the last stop.
							if (msg.isEnd()) {
								sb.append("<br/>" + endjourney + "&nbsp;"
										+ msg.getLastStop() + "  ");
							}
							messageList.add(new MessageDto(sb.toString()));
						} else if (k > 0 && !msg.isEnd()) {// Print intermediate message

							sb.append(getdown + "&nbsp;" + msg.getSource() + " <br/>");
							if (msg.getTravelByLine() != null) {
								sb.append(cambiasA + "&nbsp;" + msg.getSource() + " (L" + msg.getTravelByLine() + ") <br/>");
								sb.append(direcction + "&nbsp;" + msg.getDirection() + "  ");
							} else if (msg.getTravelByLines() != null) {
								sb.append(cambiasA + "&nbsp;" + msg.getSource() + " (L" + msg.getTravelByLines() + ") <br/>");
								sb.append(direcction + "&nbsp;" + msg.getDirections() + "  ");
							}
							messageList.add(new MessageDto(sb.toString()));
						} else if (k > 0 && msg.isEnd()) {

							if (msg.getTravelByLine() != null) {
								sb.append(endjourney + "&nbsp;" + msg.getLastStop() + " (L" + msg.getTravelByLine() + ") <br/>");
							} else if (msg.getTravelByLines() != null) {
								sb.append(endjourney + "&nbsp;" + msg.getLastStop() + "  ");
							}
							messageList.add(new MessageDto(sb.toString()));
						}
					}
					
					// The button is drawn selected only after a search that found a route;
					// onResume resets it.
					mSearchButton.setImageDrawable(getImageButtonDrawable(mSearchButton.getId(), SELECTED));
					
					// Subscribers receive all rows together as one MessageListDto.
					BcnMetroBus.getBusInstance().post(new RouteResultEvent(new MessageListDto(messageList)));
				}
			} else {
				((ImageButton) getActivity().findViewById(
						mSearchButton.getId())).setImageDrawable(getImageButtonDrawable(
						mSearchButton.getId(), UN_SELECTED));
			}
			
			// The keyboard is hidden after every tap, whether or not a search ran.
			InputMethodManager im = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			im.hideSoftInputFromWindow(mAutoCompleteDst.getWindowToken(), 0);
		}
	};

	private List<FormattedMessageDto> getRoute(String source, String target) {
		// Backslashes are removed from both names before the lookup.
		source = source.replace("\\", "");
		target = target.replace("\\", "");
		// A new service instance is created for each search.
		RouteService route = new RouteServiceImpl();
		return route.getRoute(source, target);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the search button so that the selected drawing from an earlier search does not
		// persist.
		mSearchButton.setImageDrawable(getImageButtonDrawable(
				mSearchButton.getId(), UN_SELECTED));
	}

	private void addListenersToButtons() {
		// All three buttons share one click listener and one touch listener: the touch listener
		// draws the pressed state and the click listener decides the selection.
		radioL6.setOnClickListener(radio_listener);
		radioL7.setOnClickListener(radio_listener);
		radioL8.setOnClickListener(radio_listener);

		radioL6.setOnTouchListener(onTouchListener);
		radioL7.setOnTouchListener(onTouchListener);
		radioL8.setOnTouchListener(onTouchListener);
	}
}
