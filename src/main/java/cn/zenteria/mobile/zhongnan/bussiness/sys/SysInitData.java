/*
 * Seeds the local database from a bundled XML asset on first start. init builds one shared
 * instance and, when the ProvinceCityAreaEntity query returns null or no rows, reads the asset
 * "fantasee.xml" fully into a byte array and hands it to load. load walks the document with a pull
 * parser inside one DBHelper transaction and passes each start tag to insert, which drops the
 * tables on a "data" tag and writes a MallInfoEntity for each "mall" tag. The transaction is
 * marked successful only if parsing reaches the end without an XmlPullParserException or
 * IOException.
 */
package cn.zenteria.mobile.zhongnan.bussiness.sys;

import android.content.Context;
import android.text.TextUtils;

import cn.zenteria.mobile.zhongnan.model.mall.MallInfoEntity;
import cn.zenteria.mobile.zhongnan.model.membercenter.ProvinceCityAreaEntity;

import com.adffice.library.dbhelper.DBHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SysInitData {
	
	private Context context;
	/**
	 * The static instance makes init run the seeding at most once per process, keeping the first
	 * Context it was given.
	 */
	private static SysInitData _SysInitData;

	public SysInitData(Context context) {
		this.context = context;
	}

	/**
	 * 程序初始化
	 */
	public static void init(Context context){
		if(_SysInitData == null){
			_SysInitData = new SysInitData(context);
			_SysInitData.initProvinceCityArea();
		}
	}
	
	private void initProvinceCityArea(){
		List<ProvinceCityAreaEntity> list = DBHelper.getInstance().query(ProvinceCityAreaEntity.class);
		// A null result or empty list means the table holds nothing yet; any existing row skips
		// the whole asset read.
		if(list == null || list.size() <= 0){
			try {
				InputStream in = context.getResources().getAssets().open("fantasee.xml");

				// Reads in 1 KB chunks until read returns -1; each write copies only count bytes,
				// so a final short read of, say, 300 bytes adds exactly 300.
				int count = -1;  
				byte[] fileByte = new byte[1024]; 
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				while ((count = in.read(fileByte, 0, fileByte.length)) != -1) 
					baos.write(fileByte, 0, count);

				byte[] buffer = baos.toByteArray();
				baos.flush(); baos.close();
				in.close();
				
				load(buffer);		
			} catch (IOException e) {
				// Failures to open or read the asset are only printed, and init still returns
				// normally with the database as it was.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the loop reached END_DOCUMENT and the transaction was marked
	 * successful, false after a parse or IO error; other runtime exceptions, such as
	 * NumberFormatException from insertMall, propagate after the finally block ends the
	 * transaction without that mark.
	 */
	public boolean load(byte[] xmlByte){
		DBHelper dbHelper = DBHelper.getInstance();

		try{
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			XmlPullParser pullParser = parserFactory.newPullParser();
			ByteArrayInputStream bsis = new ByteArrayInputStream(xmlByte);
			pullParser.setInput(bsis, "UTF-8");
			// Started before the loop so every drop and insert from one document belongs to a
			// single transaction, ended in the finally block.
			dbHelper.beginTransaction();

			// 遍历xml文件 
			for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {  
				// getName is read for every event, but only the START_TAG branch uses it, so a
				// null name for text events never reaches insert.
				String name = pullParser.getName(); 
				switch (event) { 
				case XmlPullParser.START_TAG:  
					// UPDATE is fixed here, so a "data" tag makes insert drop both tables before
					// the mall rows that follow are written.
					insert(dbHelper, name, pullParser, LoaderType.UPDATE);
					break;  
				default:  
					break;  
				}  
			}  

			// Reached only after the loop ends at END_DOCUMENT; when an exception skips this line,
			// endTransaction runs without the success mark.
			dbHelper.setTransactionSuccessful();
			return true;
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) { 

			e.printStackTrace(); 
		}finally {
			dbHelper.endTransaction();
		}
		return false;
	}

	/**
	 * With UPDATE a "data" tag clears the tables first; INSERT leaves existing rows and relies on
	 * the per-id delete in insertMall.
	 */
	public enum LoaderType{
		INSERT, 
		UPDATE;
	}

	/**
	 * Dispatches by tag name, ignoring names other than "data" and "mall"; name must be non-null,
	 * as it is for START_TAG events.
	 */
	public void insert(DBHelper dbHelper, String name, XmlPullParser pullParser, LoaderType loaderType){
		if(name.equals("data")){
			if(loaderType.equals(LoaderType.UPDATE)){
				// Drops both the mall and the division tables before any mall row of the document
				// is written.
				dbHelper.dropTable(MallInfoEntity.class);
				dbHelper.dropTable(ProvinceCityAreaEntity.class);
			}
		}

		if(name.equals("mall")){
			insertMall(dbHelper, pullParser);
		}
	}

	private static void insertMall(DBHelper dbHelper, XmlPullParser pullParser){
		// A mall tag without an id attribute, or with an empty one, is skipped entirely.
		String id = pullParser.getAttributeValue(null, "id");
		if(id == null || id.equals("")) return;

		// Deleting by id first makes a repeated id replace the earlier row rather than add a
		// second one.
		dbHelper.delete(MallInfoEntity.class, "id=?", new String[]{id});

		MallInfoEntity mall = new MallInfoEntity();
		mall.setId(id);
		mall.setLogoImageUrl(pullParser.getAttributeValue(null, "logoImageUrl"));
		mall.setImageUrl(pullParser.getAttributeValue(null, "imageUrl"));
		mall.setName(pullParser.getAttributeValue(null, "name"));
		mall.setShortName(pullParser.getAttributeValue(null, "shortName"));
		mall.setNameFirstSpell(pullParser.getAttributeValue(null, "nameFirstSpell"));
		mall.setOrganizationCode(pullParser.getAttributeValue(null, "organizationCode"));
		mall.setContactNumber(pullParser.getAttributeValue(null, "contactNumber"));
		mall.setDescription(pullParser.getAttributeValue(null, "description"));
		String sortOrder = pullParser.getAttributeValue(null, "sortOrder");
		// A missing or empty numeric attribute becomes 0, while a non-numeric value such as "abc"
		// throws NumberFormatException out through load.
		mall.setSortOrder(TextUtils.isEmpty(sortOrder) ? 0 : Integer.parseInt(sortOrder));
		mall.setTransport(pullParser.getAttributeValue(null, "transport"));
		String longitude1 = pullParser.getAttributeValue(null, "longitude1");
		String latitude1 = pullParser.getAttributeValue(null, "latitude1");
		String longitude2 = pullParser.getAttributeValue(null, "longitude2");
		String latitude2 = pullParser.getAttributeValue(null, "latitude2");
		// Each coordinate is parsed on its own, so "1.5" gives 1.5 and an absent attribute gives 0
		// without affecting its pair.
		mall.setLongitude1(TextUtils.isEmpty(longitude1) ? 0 : Double.parseDouble(longitude1));
		mall.setLatitude1(TextUtils.isEmpty(latitude1) ? 0 : Double.parseDouble(latitude1));
		mall.setLongitude2(TextUtils.isEmpty(longitude2) ? 0 : Double.parseDouble(longitude2));
		mall.setLatitude2(TextUtils.isEmpty(latitude2) ? 0 : Double.parseDouble(latitude2));
		mall.setAddress(pullParser.getAttributeValue(null, "address"));
		String longitude3 = pullParser.getAttributeValue(null, "longitude3");
		String latitude3 = pullParser.getAttributeValue(null, "latitude3");
		mall.setLongitude3(TextUtils.isEmpty(longitude3) ? 0 : Double.parseDouble(longitude3));
		mall.setLatitude3(TextUtils.isEmpty(latitude3) ? 0 : Double.parseDouble(latitude3));

		dbHelper.insert(mall);
	}
	
	/**
	 * 插入省、市、区信息
	 * @param db
	 * @param pullParser
	 */
	public void insertDivision(DBHelper db, XmlPullParser pullParser){
		// Same id rule as insertMall, but no row with the same id is deleted before inserting.
		String id = (pullParser.getAttributeValue(null, "id"));
		if(id == null || id.equals("")) return;

		ProvinceCityAreaEntity item = new ProvinceCityAreaEntity();
		item.setId(pullParser.getAttributeValue(null, "id"));
		item.setCatalogCode(pullParser.getAttributeValue(null, "catalogCode"));
		item.setName(pullParser.getAttributeValue(null, "name"));
		item.setCategoryCode(pullParser.getAttributeValue(null, "categoryCode"));
		item.setParentCategoryCode(pullParser.getAttributeValue(null, "parentCategoryCode"));
		String sortOrder = pullParser.getAttributeValue(null, "sortOrder");
		// sortOrder stays a string here, set to "0" when the attribute is missing or empty.
		item.setSortOrder(TextUtils.isEmpty(sortOrder) ? "0" : sortOrder);

		db.insert(item);
	}

}
