/*
 * Holds nine strings for one test series entry: title, the exam, subject, chapter, formula and
 * test ids, time, total_question and online_test_name. Instances either come empty from the
 * no-argument constructor and are filled by setters, or come complete from the nine-argument one.
 * No value is validated, so ids, time and question counts stay in whatever text form they arrive.
 */
package com.symeno.model;

public class Subscribetestseriesmodel {
    /**
     * total_question and time are strings, so treating them as numbers requires parsing by the
     * caller.
     */
    private String title,exam_id,subject_id,chapter_id,formula_id,time,test_id,total_question,online_test_name;

    /**
     * All nine fields stay null until they are set.
     */
    public Subscribetestseriesmodel() {
    }

    /**
     * The id parameters exam_id, subject_id, chapter_id and formula_id sit together and share one
     * type, so their order must be kept exactly at call sites; test_id comes later, after time.
     */
    public Subscribetestseriesmodel(String title, String exam_id, String subject_id, String chapter_id, String formula_id, String time, String test_id, String total_question, String online_test_name) {
        this.title = title;
        this.exam_id = exam_id;
        this.subject_id = subject_id;
        this.chapter_id = chapter_id;
        this.formula_id = formula_id;
        this.time = time;
        this.test_id = test_id;
        this.total_question = total_question;
        this.online_test_name = online_test_name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getExam_id() {
        return exam_id;
    }

    public String getFormula_id() {
        return formula_id;
    }

    public String getOnline_test_name() {
        return online_test_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getTest_id() {
        return test_id;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_question() {
        return total_question;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public void setFormula_id(String formula_id) {
        this.formula_id = formula_id;
    }

    public void setOnline_test_name(String online_test_name) {
        this.online_test_name = online_test_name;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }
}
