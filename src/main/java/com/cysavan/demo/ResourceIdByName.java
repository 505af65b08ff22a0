package com.cysavan.demo;

/**
 * Looks a resource id up by name in the R class of the given package, so that code can reach
 * resources of the app it runs in.
 */
public class ResourceIdByName {
	/**
	 * @return the id of R.type.name in packageName, or 0 when there is none
	 */
	public static int getResourseIdByName(String packageName, String className, String name) {
		try {
			return Class.forName(packageName + ".R$" + className).getField(name).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
