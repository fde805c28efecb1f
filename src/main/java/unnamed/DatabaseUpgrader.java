/*
 * Callback that applies a schema change to an open SQLite database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseUpgrader {

  void upgrade(SQLiteDatabase db);

}
