/*
 * Holds the car-class reply for a location: the current city name plus one nested class entry
 * carrying an id, a name and an image value. Both the outer type and the nested type extend
 * AuditBaseJSON, and NON_NULL drops any unset string from the output.
 */
package co.dormelix.shared.api.json;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude( JsonInclude.Include.NON_NULL )
public class ClassesJSON extends AuditBaseJSON
{

    private String          currentCity;
    /**
     * Jackson sees both this public field and its getter and setter, and treats them as the single
     * property "classes".
     */
    public ClassesObject    classes;


    public String getCurrentCity()
    {
        return currentCity;
    }

    public void setCurrentCity( String currentCity )
    {
        this.currentCity = currentCity;
    }



    public ClassesObject getClasses()
    {
        return classes;
    }

    public void setClasses( ClassesObject classes )
    {
        this.classes = classes;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing ClassesJSON
     * instance.
     */
    public class ClassesObject extends AuditBaseJSON
    {
        private String classId;
        private String class_name;
        private String class_image;

        public void setClassId(String classId) { this.classId = classId; }
        public String getClassId() { return classId; }

        public void setClass_name( String class_name ) { this.class_name = class_name; }
        public String getClass_name() { return class_name; }

        public void setClass_image( String class_image ) { this.class_image = class_image; }
        public String getClass_image() { return class_image; }
    }
}
