/*
 * Lazily created singleton that opens each mini game in a dialog WebView loaded from a per-id
 * index.html, keeps the dialog by game id, and later asks that dialog to start a level.
 */
package demo.miniGame;

import demo.MainActivity;
import demo.xkl.WebViewMiniGame;

import java.util.HashMap;

public class MiniGameCtrl {
    private static MiniGameCtrl _ins;
    private HashMap<String, WebViewMiniGame> miniGameMap = new HashMap<>();
    public static MiniGameCtrl getIns(){
        if(_ins == null){
            _ins = new MiniGameCtrl();

        }
        return _ins;
    }

    public void openMiniGame(String gameId){
        String url = "https://update.minigame-host.example/resource/mini_game/" + gameId + "/index.html";
        WebViewMiniGame webViewMiniGame = new WebViewMiniGame(MainActivity.THIS , gameId);
        webViewMiniGame.start(url,"");
        webViewMiniGame.show();
        // A repeated id replaces the map entry; the earlier dialog is not dismissed here.
        miniGameMap.put(gameId,webViewMiniGame);
    }

    public void startGame(String gameId,int index){
        // openMiniGame must have run for this id first, otherwise get returns null.
        miniGameMap.get(gameId).startGame(index);
    }


}
