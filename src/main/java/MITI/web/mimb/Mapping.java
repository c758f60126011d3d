/*
 * Holds one mapping row: an import element and note, the MIR name it maps to, an export element
 * and note, and whether the row is a class.
 */
package MITI.web.mimb;

public class Mapping
{	public static String[] keys =
	{	"importElement",
		"importNote",
		"mirName",
		"exportElement",
		"exportNote",
		"isClass"
	};
	public String importElement  = null;
	public String importNote     = null;
	public String mirName        = null;
	public String exportElement  = null;
	public String exportNote     = null;
	public boolean isClass       = false;
	
	public Mapping(String importElement, String importNote, String mirName, String exportElement, String exportNote, boolean isClass)
	{	this.importElement  = importElement;
		this.importNote     = importNote;
		this.mirName        = mirName;
		this.exportElement  = exportElement;
		this.exportNote     = exportNote;
		this.isClass        = isClass;
	}
}
