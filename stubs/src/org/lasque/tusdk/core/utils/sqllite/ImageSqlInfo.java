// Stand-in for TuSdk's ImageSqlInfo: where a component's result image is stored.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {

	public String path;
}
