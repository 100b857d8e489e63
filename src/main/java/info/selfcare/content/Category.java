package info.selfcare.content;

/**
 * Simple value holding a title, an id and an image name, which stays empty when the two-argument
 * constructor is used.
 */
public class Category {

	
	String id = "";
	String title = "";
	String imageName = "";
	
	
	/**
	 * The arguments come title first, then id.
	 */
	public Category(String title, String id){
		this.id = id;
		this.title = title;
	}
	
	public Category(String title, String id, String imageName){
		this(title, id);
		this.imageName = imageName;
	}
	
	public String getId()
	{
		return id;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getImageName()
	{
		return imageName;
	}
}
