/*
 * Looks up, off the main thread, the id, name and world of each dungeon in a semicolon-separated
 * id list, then hands the complete entries to a listener on the main thread. doInBackground
 * queries DungeonDao once per id with the given language. onPostExecute delivers the list, which
 * is empty when no id list was given.
 */
package com.drariria.ffrkwiki.controller.orb;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.drariria.ffrkwiki.controller.database.DungeonDao;
import com.drariria.ffrkwiki.util.Lang;

import java.util.ArrayList;
import java.util.List;

public class GetOrbDetailTask extends AsyncTask<Void, Void, List<GetOrbDetailTask.DungeonData>> {

    private static final String TAG = "LoadDungeon";

    private OnFinishListener mListener;
    private String mParam;
    private Lang mLang;

    public interface OnFinishListener {
        void onFinished(List<GetOrbDetailTask.DungeonData> data);
    }

    /**
     * Result holder for one dungeon: its id, name and world number.
     */
    public class DungeonData {
        String id;
        String name;
        int world;

        public DungeonData(String id, String name, int world) {
            this.id = id;
            this.world = world;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public int getWorld() {
            return world;
        }

        public String getName() {
            return name;
        }
    }

    public GetOrbDetailTask(String listDungeonId, Lang lang, OnFinishListener listener) {
        mListener = listener;
        mParam = listDungeonId;
        mLang = lang;
    }

    @Override
    protected List<GetOrbDetailTask.DungeonData> doInBackground(Void... voids) {
        List<DungeonData> data = new ArrayList<>();

        long s = System.currentTimeMillis();
        if (mParam != null) {
            // split drops trailing empties, so "12;34;" gives two ids, while "12;;34" passes an
            // empty id to the lookup.
            String[] listId = mParam.split(";");
            for (int i = 0; i < listId.length; i++) {
                // The column names fix the order of the returned array: index 0 is the id, 1 the
                // name and 2 the world.
                String[] props = DungeonDao.getDungeonDataWithId(listId[i], mLang,
                        "id", "name", "world");
                // A row is kept only if all three fields are non-empty. For "12;34" where 34 has
                // no name, the result holds only dungeon 12. Only emptiness is checked, so world
                // must hold a decimal integer for parseInt.
                boolean isValid = true;
                for (int j = 0; j < props.length; j++) {
                    if (TextUtils.isEmpty(props[j])) {
                        isValid = false;
                        break;
                    }
                }
                if (isValid) {
                    DungeonData t = new DungeonData(props[0], props[1], Integer.parseInt(props[2]));
                    data.add(t);
                }
            }
            // Logs the elapsed time of all lookups in milliseconds, only when an id list was
            // given.
            Log.e(TAG, "TOTAL: " + (System.currentTimeMillis() - s) + "ms");
        }
        return data;
    }

    @Override
    protected void onPostExecute(List<DungeonData> data) {
        super.onPostExecute(data);
        if (mListener != null) {
            mListener.onFinished(data);
        }
    }
}
