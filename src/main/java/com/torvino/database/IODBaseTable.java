package com.torvino.database;

import com.torvino.ui.application.IODApplication;
import com.pelvarel.database.BaseTable;
import com.pelvarel.model.BaseModel;

/**
 * TODO : IODBaseTable contains the information about the database tables
 * 
 * @see BaseTable
 */
public abstract class IODBaseTable extends BaseTable {
	private static final String TAG = "IODBaseTable";
	/**
	 * TODO :constructor of the IODBaseTable
	 */
	public IODBaseTable(String tableName) {
		super(IODApplication.getInstance(), tableName);
	}

	/**
	 * TODO :Abstract Method of the IODBaseTable
	 */
	abstract void insert(BaseModel data);

	/**
	 * TODO :Abstract Method of the IODBaseTable
	 */
	abstract void insert(BaseModel data, DBQueryListener listener);

	/**
	 * TODO :Abstract Method of the IODBaseTable
	 */
	abstract void update(BaseModel data, String whereClause);

	/**
	 * TODO :Abstract Method of the IODBaseTable
	 */
	abstract void update(BaseModel data, String whereClause, DBQueryListener listener);

	/**
	 * TODO :Abstract Method of the IODBaseTable
	 */
	abstract void delete(String whereClause);

	/**
	 * TODO :Abstract Method of the IODBaseTable
	 */
	abstract void delete(String whereClause, DBQueryListener listener);

}
