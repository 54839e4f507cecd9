/*
 * Platform hook for filling scene2d header and game tables from a URL, and for saving and loading
 * downloaded images by file location.
 */
package com.quanetro.alligatordentist;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public interface NewestGamesFetch {

    public void fetchGamesAndPutInHeader(String url, Table headerTable, Table gamesTable);
    public int download(byte[] img, String fileLocation);
    public TextureRegion getDownloadImg(String fileLocation);
    
}
