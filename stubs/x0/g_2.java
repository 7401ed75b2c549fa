package x0;

import androidx.media3.datasource.DataSource;

/** Stand-in for media3's data source factory (its one method under its short name). */
public interface g_2 {
    DataSource e();
}
