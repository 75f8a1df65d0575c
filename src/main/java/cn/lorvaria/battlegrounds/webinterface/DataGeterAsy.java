package cn.lorvaria.battlegrounds.webinterface;

import android.content.Context;

/**
 * Contract for asynchronous data fetchers. Each call reports its result or its error through the
 * supplied GetDataBackcall.
 */
public interface DataGeterAsy {
	/** 
	 * 注意参数为String[][] key=
	 * @param params  根据参数来获取url链接来获取数据
	 * @param backcall
	 * @param context
	 */
	void getData(String[][] params, GetDataBackcall backcall,Context context);

	void getListData(String[][] params, GetDataBackcall backcall,Context context);
	
	void getCommentData(String[][] params, GetDataBackcall backcall,Context context);
}
