/*
 * Robolectric tests that drive the game activity through its static entry points and check the
 * results after moving the main looper's clock. Each test builds a fresh activity and waits a
 * second so the billing stub's delayed init answer arrives first. Video tests check that
 * VideoFinishNow stays -1 while a clip plays and becomes 0 once it ends. Purchase tests check
 * buyOverValue and the progress dialog for unpaid, paid, mismatched and out-of-range orders.
 */
package com.zalnoren.shoot2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class H7N9Test {

	/** A billing service that answers paid, with the ordered paycode unless another is named. */
	private static class PaidPurchase extends Purchase {
		String paycode;

		@Override
		public void order(Context context, String ordered, OnPurchaseListener listener) {
			HashMap<String, String> answer = new HashMap<>();
			answer.put("Paycode", paycode == null ? ordered : paycode);
			// Answers at once instead of a second later, so a zero-length pass in the test is
			// enough to deliver it.
			listener.onBillingFinish(102, answer);
		}
	}

	private H7N9 game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(H7N9.class).setup().get();
		// Lets the stub's one-second init answer reach the game, which the first test then reads
		// as a toast.
		Play.pass(1000);
	}

	@Test
	public void showsBillingInitResult() {
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoVideoPlaysThenReportsZeroAndLeavesTheScreen() {
		H7N9.playVideo("logo.mp4");
		VideoView view = game.videoView;
		Play.createSurface(game);
		// Right after the surface is made the clip is within its 2000 ms, so the result is still
		// -1.
		assertEquals(-1, H7N9.VideoFinishNow());
		assertSame(game.group, view.getParent());

		Play.pass(Play.CLIP_MS);
		assertEquals(0, H7N9.VideoFinishNow());
		assertNull(view.getParent());
	}

	@Test
	public void videoWithNoAssetNeverFinishes() {
		H7N9.playVideo("missing.mp4");
		Play.createSurface(game);
		Play.pass(Play.CLIP_MS);
		// After a full clip length, -1 shows that no completion was reported.
		assertEquals(-1, H7N9.VideoFinishNow());
	}

	@Test
	public void unpaidOrderGivesZeroAndDismissesDialog() {
		((H7N9) H7N9.getInstance()).buyStoneSend(3);
		Play.pass(0);
		assertTrue(Play.dialogShows());
		assertEquals(-1, H7N9.buyOverValue());

		Play.pass(1000);
		assertEquals(0, H7N9.buyOverValue());
		assertFalse(Play.dialogShows());
	}

	@Test
	public void paidOrderCountsOnlyForItsOwnPaycode() {
		PaidPurchase paid = new PaidPurchase();
		H7N9.purchase = paid;
		((H7N9) H7N9.getInstance()).buyStoneSend(5);
		Play.pass(0);
		assertEquals(5, H7N9.buyOverValue());
		assertFalse(Play.dialogShows());

		// An answer whose paycode differs from the ordered one does not count, so the result stays
		// -1.
		paid.paycode = "30000827928001";
		((H7N9) H7N9.getInstance()).buyStoneSend(5);
		Play.pass(0);
		assertEquals(-1, H7N9.buyOverValue());
	}

	@Test
	public void flagOutsideTheItemsOrdersNothing() {
		((H7N9) H7N9.getInstance()).buyStoneSend(9);
		Play.pass(1000);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(-1, H7N9.buyOverValue());
	}
}
