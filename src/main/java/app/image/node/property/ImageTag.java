package app.image.node.property;

// it just a tag
public interface ImageTag
{
	
}
