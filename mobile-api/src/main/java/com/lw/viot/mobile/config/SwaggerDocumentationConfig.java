/*
 * Configures springfox Swagger 2 documentation for the REST controllers. One Docket bean collects
 * the handlers under com.lw.viot.mobile and declares JSON as both the produced and the consumed
 * type. It also rewrites some model types through alternate type rules. A UiConfiguration bean
 * shapes the Swagger UI, and the API metadata comes from a private builder helper.
 */
package com.lw.viot.mobile.config;

import com.fasterxml.classmate.TypeResolver;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.AlternateTypeRule;
import springfox.documentation.schema.AlternateTypeRules;
import springfox.documentation.schema.WildcardType;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger.web.UiConfiguration;
import springfox.documentation.swagger.web.UiConfigurationBuilder;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

@Configuration
@EnableSwagger2
public class SwaggerDocumentationConfig {
    @Autowired
    private TypeResolver typeResolver;
    
    /**
     * An empty list of submit methods leaves no HTTP method with the Swagger UI try-it-out button,
     * so the UI only documents requests.
     */
    @Bean
    public UiConfiguration tryItOutConfig() {
        return UiConfigurationBuilder.builder()
                .supportedSubmitMethods(new String[0])
                .build();
    }

    @Bean
    public Docket canSharkApi() {
        // These four rules replace the raw Map and the listed Map parametrizations with Object.
        // Such fields and parameters then appear as generic objects rather than as Map model
        // definitions.
        final AlternateTypeRule mapReplaceRule1 = AlternateTypeRules.newRule(typeResolver.resolve(Map.class),
                typeResolver.resolve(Object.class));
        final AlternateTypeRule mapReplaceRule2 = AlternateTypeRules.newRule(typeResolver.resolve(Map.class, String.class, Object.class),
                typeResolver.resolve(Object.class));
        final AlternateTypeRule mapReplaceRule3 = AlternateTypeRules.newRule(typeResolver.resolve(Map.class, Object.class, Object.class),
                typeResolver.resolve(Object.class));
        final AlternateTypeRule mapReplaceRule4 = AlternateTypeRules.newRule(typeResolver.resolve(Map.class, String.class, String.class),
                typeResolver.resolve(Object.class));
        // WildcardType stands for any type argument, so for example Collection<String> is
        // documented as List<String>.
        final AlternateTypeRule collectionRule =
                AlternateTypeRules.newRule(typeResolver.resolve(Collection.class, WildcardType.class),
                        typeResolver.resolve(List.class, WildcardType.class));

        // With default response messages turned off, only responses declared through annotations
        // such as ApiResponses are listed. forCodeGeneration(true) makes the generated model names
        // suitable for client code generators.
        return new Docket(DocumentationType.SWAGGER_2)
                .useDefaultResponseMessages(false)
                .produces(Collections.singleton(ContentType.APPLICATION_JSON.getMimeType()))
                .consumes(Collections.singleton(ContentType.APPLICATION_JSON.getMimeType()))
                .alternateTypeRules(mapReplaceRule1)
                .alternateTypeRules(mapReplaceRule2)
                .alternateTypeRules(mapReplaceRule3)
                .alternateTypeRules(mapReplaceRule4)
                .alternateTypeRules(collectionRule)
                .forCodeGeneration(true)
                .select()
                .apis(RequestHandlerSelectors.basePackage("com.lw.viot.mobile"))
                .paths(PathSelectors.any())
                .build()
                .apiInfo(apiInfo());
    }

    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .title("Voltline VIoT Mobile API Service")
                .description("API Specifications for Mobile App")
                .license("Copyright Voltline 2021")
                .contact(new Contact("", "", ""))
                .version("1.0.0")
                .build();
    }
}
