/*
 * Dispatches in-app link strings to screens and dialogs. Only URIs with one custom scheme and the
 * host "action" are acted on, and the path picks the target: either a dialog shown through the
 * given FragmentManager or an activity started from the given Context.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.view.community.activity.IncomeRankActivity;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.my.activity.ApplySingerRecordActivity;
import com.norviza.clubprogram.view.my.activity.SingerStatusActivity;
import com.norviza.clubprogram.view.my.activity.SingerWorkbenchActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.dialog.LevelUpExDialogFragment;
import com.norviza.clubprogram.wxapi.WXEntryActivity;

public class UriRouter {
    /**
     * Returns true for every URI with the matching scheme, whether or not the host and path
     * matched anything, and false for any other scheme. A null string makes Uri.parse throw.
     */
    public static boolean handleUri(Context context, @NonNull FragmentManager fm, String uri_string) {
        Uri uri=Uri.parse(uri_string);
        if("juyue".equals(uri.getScheme())) {
            if ("action".equals(uri.getHost())) {
                // Paths are compared exactly, so a trailing slash or a change of letter case
                // matches nothing and is ignored.
                if ("/recharge".equals(uri.getPath())) {
                    RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment();
                    rechargeDialogFragment.showIn(fm);
                } else if ("/vipexperience".equals(uri.getPath())) {
                    new LevelUpExDialogFragment().show(fm, "LevelUpExDialogFragment");
                } else if ("/homepage".equals(uri.getPath())) {
                    // getQueryParameter returns null when userid is absent, and that null is
                    // passed on unchanged.
                    UserHomepageActivity.start(context, uri.getQueryParameter("userid"));
                } else if ("/gift".equals(uri.getPath())) {
                    //打开送礼弹窗
                    String userid = uri.getQueryParameter("userid");
                    // The same userid fills both of the first two arguments.
                    GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstance(userid, userid, 1, false);
                    giftDialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
                        @Override
                        public void onGiftSend(GiftTemplateData giftBaseInfo, int giftCount, GiftSendData gift_info) {
                        }

                        @Override
                        public void onClose() {
                            // Closing the gift dialog always opens the recharge dialog on the same
                            // FragmentManager; sending a gift triggers nothing here.
                            new RechargeDialogFragment().show(fm, "RechargeDialogFragment");
                        }
                    });
                    giftDialogFragment.show(fm, "GiftDialogFragment");
                } else if ("/share".equals(uri.getPath())) {
                    context.startActivity(new Intent(context, WXEntryActivity.class));
                } else if ("/weekrank".equals(uri.getPath())) {
                    Intent intent = new Intent(context, IncomeRankActivity.class);
                    intent.putExtra("showWeekRank", true);
                    context.startActivity(intent);
                } else if ("/singerWorkbench".equals(uri.getPath())) {
                    // Checked in order: singer status 2 opens the workbench, any other non-zero
                    // status opens the status screen, and status 0 opens the application screen
                    // only for users that ClubUtils.isEligibleUser accepts.
                    if (MyApplication.getInstance().getUserExtInfo().getSingerStatus() == 2) {
                        context.startActivity(new Intent(context, SingerWorkbenchActivity.class));
                    } else if (MyApplication.getInstance().getUserExtInfo().getSingerStatus() != 0) {
                        context.startActivity(new Intent(context, SingerStatusActivity.class));
                    } else if (ClubUtils.isEligibleUser()) {
                        context.startActivity(new Intent(context, ApplySingerRecordActivity.class));
                    } else {
                        // Ineligible users get a hint instead. Sex value 1 is told that level 3
                        // unlocks the song-request feature; any other value is told that face
                        // verification unlocks it.
                        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                            Toast.makeText(context, "3级即可解锁点唱功能", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "通过人脸认证解锁点唱功能", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }
}
