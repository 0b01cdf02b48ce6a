/*
 * Tests the vote screen opened from More: sending a vote and reading the counted results, failing
 * to reach the server for results, and an answers file that cannot be read. Results are fetched
 * over connections that follow the default ProxySelector, so the second test replaces it and
 * restores it afterwards.
 */
package uk.co.renbevo.android.app81;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class VoteTest extends AppTestBase {
	@Test
	public void voteIsSentAndResultsCounted() throws Exception {
		Activity vote = openMore("Vote");
		assertEquals("Do you like the app?", text(vote, R.id.textViewTitle));
		RadioGroup answers = (RadioGroup)vote.findViewById(R.id.containerRadioGroup);
		assertEquals(2, answers.getChildCount());
		// The first answer starts checked.
		assertTrue(((RadioButton)answers.getChildAt(0)).isChecked());
		assertEquals("No", ((RadioButton)answers.getChildAt(1)).getText().toString());

		((RadioButton)answers.getChildAt(1)).setChecked(true);
		vote.findViewById(R.id.buttonVote).performClick();
		assertEquals("Your 'Vote' has been sent.", latestAlert());

		Activity results = click(vote, R.id.buttonResults);
		RadioGroup columns = (RadioGroup)results.findViewById(R.id.containerRadioGroup);
		assertEquals(2, columns.getChildCount());
		assertEquals("Yes", column(columns, 0, 0));
		// After one vote for No, Yes has 0 of 1 votes, which is 0%.
		assertEquals("0% with 0 of the votes.", column(columns, 0, 1));
		// No has 1 of 1 votes, which is 100%.
		assertEquals("100% with 1 of the votes.", column(columns, 1, 1));
	}

	@Test
	public void unreachableServerGivesResultsAlert() throws Exception {
		Activity vote = openMore("Vote");
		ProxySelector selector = ProxySelector.getDefault();
		// Every connection goes through a closed port, as to a server that can't be reached
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				// Port 9 on the loopback address, where the test expects nothing to be listening,
				// so every connection fails.
				return Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			click(vote, R.id.buttonResults);
		}
		finally {
			// Restored in finally so a failed click cannot leave later tests without a network.
			ProxySelector.setDefault(selector);
		}
		assertEquals("Could not load results. Please try again later.", latestAlert());
	}

	@Test
	public void unreadableAnswersGiveAnAlert() throws Exception {
		Activity more = click(launch(), R.id.button5);
		FileWriter w = new FileWriter(file("app_res/AppVoteAnswer.json"));
		// An answer with an ID but no answer text, written before the vote row is opened so the
		// screen reads this file.
		w.write("[{\"ID\": 1}]");
		w.close();
		Activity vote = openRow(more, 7);
		// No answers are shown when the file cannot be read.
		assertEquals(0, ((RadioGroup)vote.findViewById(R.id.containerRadioGroup)).getChildCount());
		assertEquals("Could not load the vote. Please try again later.", latestAlert());
	}

	private static String column(RadioGroup columns, int answer, int line) {
		return ((TextView)((LinearLayout)columns.getChildAt(answer)).getChildAt(line)).getText().toString();
	}
}
