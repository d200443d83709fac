/*
 * Shows a route result as a list. It reads the MessageListDto that
 * MainActivity.navigateToResultList puts in the intent extra "MessageListDto", takes its message
 * list and binds it to the routeResultList ListView through a RouteAdapter. The menu key and every
 * options item open MenuActivity.
 */
package net.belsatec.bcnmetro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.List;

import net.belsatec.bcnmetro.adapter.RouteAdapter;
import net.belsatec.bcnmetro.dto.MessageDto;
import net.belsatec.bcnmetro.dto.MessageListDto;

public class BcnMetroDetailActivity extends FragmentActivity {

	public static String TAG = BcnMetroDetailActivity.class.getName();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the fade animations to the transition into this activity.
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		setContentView(R.layout.result_layout);

		// The extra key must match the one MainActivity uses, and the cast assumes the stored
		// value is a MessageListDto.
		MessageListDto messageListDto = (MessageListDto) getIntent()
				.getExtras().get("MessageListDto");
		List<MessageDto> messageDtoList = messageListDto.getMessageDtoList();

		ListView resultView = (ListView) findViewById(R.id.routeResultList);

		resultView.setAdapter(new RouteAdapter(this, messageDtoList));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		// The menu resource is inflated only on API 10 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mi.inflate(R.menu.menu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item opens MenuActivity, whatever its id.
		Intent i = new Intent(this, MenuActivity.class);
		startActivity(i);
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent i = new Intent(this, MenuActivity.class);
			startActivity(i);
		}
		// Default key handling still runs after MenuActivity is started.
		return super.onKeyDown(keyCode, event);
	}

}
