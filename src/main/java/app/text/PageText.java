/*
 * Holds page text fields, with public getters and setters for title, greeting and footer.
 */
package app.text;

public class PageText {

    /**
     * The only field without a default, so getTitle returns null until setTitle is called.
     */
    public String title;
    public String subtitle = "";
    public String greeting = "Hello";
    public String notes = "";
    public String footer = "";

    public String getTitle() { return title; }

    public String getGreeting() {  return greeting; }

    public String getFooter() { return footer; }

    public void setTitle(String title) {  this.title = title; }

    public void setGreeting(String greeting) { this.greeting = greeting;
    }

    public void setFooter(String footer) { this.footer = footer; }
}
