package app.contract;

import com.norviza.clubprogram.entiy.SongOrderDynamicData;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import app.view.BaseView;

import java.util.List;

public interface SongOrderView extends BaseView {

    void showSongOrderDynamic(SongOrderDynamicData data);

    void showSongOrderComments(List<SongOrderCommentData> datas);

    void onSongOrderDone();

    /**
     * The position values come from the caller of deleteSongOrderComment, not from the server.
     */
    void onCommentDeleted(int position, int secondPosition);
}
