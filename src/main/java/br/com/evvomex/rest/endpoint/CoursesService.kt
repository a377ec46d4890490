/*
 * Declares the course endpoints, which Retrofit turns into RxJava Observables. They list catalogue
 * and user courses, load a course's programs and details, and fetch program content as practice
 * tests or exercises. They also post progress: start, retake, drop, selection, completion and
 * answer checks. Every call sends the application and platform headers, and the calls with a JSON
 * body also set Content-Type. Some paths have the mobile/ prefix and some do not; some are keyed
 * by slug and others by id.
 */
package br.com.evvomex.rest.endpoint

import br.com.evvomex.model.CourseDetails
import br.com.evvomex.model.CourseGeneral
import br.com.evvomex.model.CourseLoad
import br.com.evvomex.model.PracticeTest
import br.com.evvomex.model.Program
import br.com.evvomex.rest.request.PostDoneLesson
import br.com.evvomex.rest.request.PostVerifyQuestion
import br.com.evvomex.rest.response.DropCourseResponse
import br.com.evvomex.rest.response.GetCourseProgramExercises
import br.com.evvomex.rest.response.GetCourseProgramPracticeTest
import br.com.evvomex.rest.response.PostMarkLessonAsDone
import br.com.evvomex.rest.response.PostMarkProgramSelectedResponse
import br.com.evvomex.rest.response.PostVerifyQuestionResponse
import br.com.evvomex.rest.response.RetakeCourseResponse
import br.com.evvomex.rest.response.StartCourseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface CoursesService {

    /**
     * Emits the whole list once per subscription; Retrofit's RxJava2 adapter makes the request
     * only when the Observable is subscribed.
     */
    @Headers("application: mobile", "platform: android")
    @GET("mobile/courses")
    fun getCourses(): Observable<List<CourseGeneral>>

    /**
     * Keyed by the course slug; the reply decodes as one CourseLoad.
     */
    @Headers("application: mobile", "platform: android")
    @GET("mobile/courses/{slugCourse}/load")
    fun getCoursePrograms(@Path("slugCourse") slugCourse: String): Observable<CourseLoad>

    /**
     * Unlike the slug-based mobile/ routes around it, this one goes to
     * courses/{idCourse}/programs/{idProgram} with no mobile prefix and takes ids.
     */
    @Headers("application: mobile", "platform: android")
    @GET("courses/{idCourse}/programs/{idProgram}")
    fun getCourseProgramDetails(
        @Path("idCourse") idCourse: String,
        @Path("idProgram") idProgram: String
    ): Observable<Program>

    /**
     * Uses the same slug key as getCoursePrograms, but the /details route returns CourseDetails.
     */
    @Headers("application: mobile", "platform: android")
    @GET("mobile/courses/{slugCourse}/details")
    fun getCourseDetails(@Path("slugCourse") slugCourse: String): Observable<CourseDetails>

    /**
     * The parameter is named idCourse but fills the {slug} segment of practicetests/{slug}/start,
     * so pass the value that path expects.
     */
    @Headers("application: mobile", "platform: android")
    @GET("practicetests/{slug}/start")
    fun startPracticeTest(@Path("slug") idCourse: String): Observable<PracticeTest>

    /**
     * Same path shape as startPracticeTest but ending in /finish; both decode the reply as a
     * PracticeTest.
     */
    @Headers("application: mobile", "platform: android")
    @GET("practicetests/{slug}/finish")
    fun finishPracticeTest(@Path("slug") idCourse: String): Observable<PracticeTest>

    /**
     * POST without a body; only the two path ids say which program becomes selected.
     */
    @Headers("application: mobile", "platform: android")
    @POST("mobile/courses/{idCourse}/mark/program/{idProgram}/selected")
    fun postMarkProgramAsSelected(
        @Path("idCourse") idCourse: String,
        @Path("idProgram") idProgram: String
    ): Observable<PostMarkProgramSelectedResponse>

    /**
     * Shares its URL with getContentExercises and differs only in how Gson decodes the reply, so
     * the caller must pick the one that matches the content's type.
     */
    @Headers("application: mobile", "platform: android")
    @GET("mobile/courses/{idCourse}/programs/{idProgram}/content/{idContent}")
    fun getContentPracticeTest(
        @Path("idCourse") idCourse: String,
        @Path("idProgram") idProgram: String,
        @Path("idContent") idContent: String
    ): Observable<GetCourseProgramPracticeTest>

    /**
     * Example: the ids c1, p2 and x3 request mobile/courses/c1/programs/p2/content/x3, and the
     * reply is parsed as GetCourseProgramExercises.
     */
    @Headers("application: mobile", "platform: android")
    @GET("mobile/courses/{idCourse}/programs/{idProgram}/content/{idContent}")
    fun getContentExercises(
        @Path("idCourse") idCourse: String,
        @Path("idProgram") idProgram: String,
        @Path("idContent") idContent: String
    ): Observable<GetCourseProgramExercises>

    /**
     * Posts with no body and decodes the reply as RetakeCourseResponse, the same type that
     * postRetakeCourse uses.
     */
    @Headers("application: mobile", "platform: android")
    @POST("mobile/courses/{idCourse}/mark/content/{idContent}/selected")
    fun postMarkContentAsSelected(
        @Path("idCourse") idCourse: String,
        @Path("idContent") idContent: String,
    ): Observable<RetakeCourseResponse>

    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("mobile/courses/{idCourse}/mark/content/{idContent}/done")
    fun postMarkContentAsDone(
        @Path("idCourse") idCourse: String,
        @Path("idContent") idContent: String,
        @Body postDoneLesson: PostDoneLesson
    ): Observable<PostMarkLessonAsDone>

    /**
     * Three path ids locate the exercise; the answer travels in PostVerifyQuestion and the verdict
     * comes back as PostVerifyQuestionResponse.
     */
    @Headers("Content-Type: application/json", "application: mobile", "platform: android")
    @POST("mobile/courses/{idCourse}/content/{idContent}/exercises/{idExercise}/verify")
    fun verifyExerciseAnswer(
        @Path("idCourse") idCourse: String,
        @Path("idContent") idContent: String,
        @Path("idExercise") idExercise: String,
        @Body postVerifyQuestion: PostVerifyQuestion
    ): Observable<PostVerifyQuestionResponse>

    /**
     * Start, retake and drop all post to mobile/courses/{slugCourse}/ plus the action name, with
     * no body; they differ only in their response types.
     */
    @Headers("application: mobile", "platform: android")
    @POST("mobile/courses/{slugCourse}/start")
    fun postStartCourse(
        @Path("slugCourse") slugCourse: String
    ): Observable<StartCourseResponse>

    @Headers("application: mobile", "platform: android")
    @POST("mobile/courses/{slugCourse}/retake")
    fun postRetakeCourse(@Path("slugCourse") slugCourse: String): Observable<RetakeCourseResponse>

    @Headers("application: mobile", "platform: android")
    @POST("mobile/courses/{slugCourse}/drop")
    fun postDropCourse(@Path("slugCourse") slugCourse: String): Observable<DropCourseResponse>

    /**
     * Returns CourseGeneral items as getCourses does, but from the mobile/courses/user route.
     */
    @Headers("application: mobile", "platform: android")
    @GET("mobile/courses/user")
    fun getUserCourses(): Observable<List<CourseGeneral>>


}
